/*
 * Shows a full-screen dialog with one message. It closes when its root is tapped or three seconds
 * after show(). The theme id is stored in arguments under key_theme, while the message is held
 * only in a field. showInActivity shows it in the activity's supportFragmentManager under a fixed
 * tag.
 */
package com.renvozo.library.mtsubxml.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.renvozo.library.mtsubxml.R
import dispatch.AppDispatchers
import app.ui.common.FullScreenDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class VipSubToastDialog() : FullScreenDialogFragment() {

    /**
     * Dismissal is posted here so it runs on the main thread, whatever thread the coroutine
     * resumes on.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var message: String = ""

    /**
     * Kept so onDestroy can cancel a pending auto-close.
     */
    var job: Job? = null

    constructor(themeRes: Int, message: String) : this() {
        this.message = ""
        val bundle = Bundle()
        bundle.putInt("key_theme", themeRes)
        this.message = message
        arguments = bundle
        isCancelable = true
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        return inflater.inflate(R.layout.mtsubxml_dialog_toast, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.message)!!.text = message
        view.findViewById<ConstraintLayout>(R.id.root)!!.setOnClickListener { dismiss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate, before the dialog is built, so the light no-action-bar style takes
        // effect.
        setStyle(STYLE_NORMAL, androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // 3 秒后自动关闭
        job = AppDispatchers.scope.launch {
            delay(3000)
            handler.post {
                // Allows state loss so that closing after the activity has saved its state does
                // not throw IllegalStateException.
                dismissAllowingStateLoss()
            }
        }
    }

    fun showInActivity(activity: FragmentActivity) {
        activity.supportFragmentManager.let {
            show(it, "VipSubToastDialog")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the timer from later posting a dismiss for a destroyed fragment.
        job?.cancel()
        this.dismissAllowingStateLoss()
    }
}
