/*
 * Base activity that, on API 33 and up, lets the simple web page finish on system back through a
 * registered back-invoked callback, and pads the content view for window insets on every screen
 * but the member page. The registration is held in backCallback and released in onDestroy.
 */
package com.renvozo.library.mtsubxml.base

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import com.renvozo.library.mtsubxml.ui.SubSimpleWebActivity
import com.renvozo.library.mtsubxml.ui.VipSubMemberActivity
import common.BackInvokedCallbackAdapter
import common.BackInvokedRegistrar
import common.BackInvokedUnregisterAction
import app.ui.common.UnregisterHandle
import app.ui.common.WindowInsetsPaddingListener

open class BaseCompatActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isSimpleWebPage()) {
            val onBackInvoked = {
                finish()
            }
            // The back-invoked dispatcher only exists from API 33 on
            val unregister = if (Build.VERSION.SDK_INT < 33) {
                null
            } else {
                BackInvokedCallbackAdapter(onBackInvoked)
                    .also {
                        BackInvokedRegistrar.register(onBackInvokedDispatcher, it)
                    }
                    .let { BackInvokedUnregisterAction(DEFAULT_PRIORITY, this, it) }
            }
            // Below API 33 the handle stays null, so onDestroy has nothing to release.
            backCallback = unregister?.let { UnregisterHandle(it) }
        }
        if (shouldApplyInsets()) {
            findViewById<View>(android.R.id.content)
                ?.apply {
                    ViewCompat.setOnApplyWindowInsetsListener(
                        this,
                        WindowInsetsPaddingListener()
                    )
                }
        }
    }

    override fun onDestroy() {
        // Clearing isActive before calling unregisterAction means a later pass finds the handle
        // inactive and does not unregister again.
        backCallback?.takeIf { it.isActive }
            ?.also { it.isActive = false }
            ?.unregisterAction()
        backCallback = null
        super.onDestroy()
    }

    /**
     * Subclasses can override this and isSimpleWebPage; by default only the member screen skips
     * the inset listener.
     */
    open fun shouldApplyInsets(): Boolean {
        return this !is VipSubMemberActivity
    }

    open fun isSimpleWebPage(): Boolean {
        return this is SubSimpleWebActivity
    }

    @JvmField
    var backCallback: UnregisterHandle? = null

    companion object {
        const val DEFAULT_PRIORITY = 0
    }
}
