/*
 * Shows text as a custom-layout toast near the top of the screen. showToast ignores blank text and
 * posts the work to a main-looper Handler, so it can be called from any thread. showCustomToast
 * cancels the toast it still holds before making a new one, so only the newest stays on screen.
 * The vertical offset is the status bar height plus 20 dp, computed lazily on first use.
 */
package com.renvozo.library.mtsubxml.widget

import android.annotation.SuppressLint
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.renvozo.library.application.BaseApplication
import com.renvozo.library.mtsubxml.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.plus

object ToastUtils {

    private val lazyMessageFormatter = lazy {
        CoroutineScope(Dispatchers.Main.immediate) + SupervisorJob()
    }

    @JvmField val lazyDuration = lazy {
        Toast.LENGTH_SHORT
    }

    private val lazyMainHandler = lazy {
        Handler(Looper.getMainLooper())
    }

    private val lazyScreenMetrics = lazy {
        (4 * Resources.getSystem().displayMetrics.density).toInt()
    }

    /**
     * For example, a 72 px status bar at density 3 gives 72 + 60 = 132 px below the top edge.
     */
    private val lazyToastYOffset = lazy {
        val resources: Resources = BaseApplication.getApplication().resources
        val resIdentifier = resources.getIdentifier("status_bar_height", "dimen", "android")

        resources.getDimensionPixelSize(resIdentifier) + (20 * resources.displayMetrics.density).toInt()
    }

    private val lazyToastTextStyle = lazy {
        (8 * Resources.getSystem().displayMetrics.density).toInt()
    }

    private var currentToast: Toast? = null

    // 每次展示的都是最新的toast
    @JvmStatic
    fun showToast(text: String) {
        // Blank or whitespace-only text shows nothing.
        if (text.isBlank()) return
        val get = lazyMainHandler.value
        get.post(SafeDeleteTask(text))
    }

    @SuppressLint("CreateToast")
    fun showCustomToast(text: String) {
        // Cancelling the previous toast first keeps only the latest message visible.
        currentToast?.cancel()
        // Created with no text because the inflated custom view below replaces the default
        // content.
        currentToast = Toast.makeText(BaseApplication.getApplication(), null, Toast.LENGTH_SHORT)
        val view = LayoutInflater.from(BaseApplication.getApplication()).inflate(R.layout.custom_toast, null, false)
        val textView = view.findViewById<TextView>(R.id.tv_text)
        currentToast?.view = view

        textView?.text = text
        // Top gravity with lazyToastYOffset places the toast just below the status bar.
        currentToast?.setGravity(Gravity.TOP, 0, lazyToastYOffset.value)
        currentToast?.show()
    }

    /**
     * Carries the text to the main thread, where it calls showCustomToast.
     */
    private class SafeDeleteTask(private val text: String) : Runnable {
        override fun run() {
            ToastUtils.showCustomToast(text)
        }
    }

}
