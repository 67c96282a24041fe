package com.lormeren.video.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.renvozo.library.application.BaseApplication

/**
 * The app's toast: a rounded dark label, by default centred near the bottom. Calls from any thread
 * are posted to the main thread; a new toast replaces the one showing, and tapping it dismisses it.
 */
object XToast {
    /** Background colour of the toast label. */
    const val DEFAULT_COLOR: Int = 0xCC000000.toInt()

    private val mainHandler = Handler(Looper.getMainLooper())
    private var current: Toast? = null

    @JvmStatic
    fun show(message: String?) = show(BaseApplication.getApplication(), message, Gravity.BOTTOM, Toast.LENGTH_SHORT, null)

    @JvmStatic
    fun showLong(message: String?) = show(BaseApplication.getApplication(), message, Gravity.BOTTOM, Toast.LENGTH_LONG, null)

    @JvmStatic
    fun success(message: String?) = show(message)

    @JvmStatic
    fun info(message: String?) = show(message)

    @JvmStatic
    fun error(message: String?) = showLong(message)

    /**
     * Shows [message] at [gravity] for [duration] (Toast.LENGTH_SHORT or LENGTH_LONG), with
     * [drawable] above the text when given. A null or empty message shows nothing.
     */
    @JvmStatic
    fun show(context: Context?, message: String?, gravity: Int, duration: Int, drawable: Drawable?) {
        if (context == null || message.isNullOrEmpty()) return
        val appContext = context.applicationContext ?: context
        mainHandler.post {
            current?.cancel()
            val density = appContext.resources.displayMetrics.density
            val label = TextView(appContext).apply {
                text = message
                setTextColor(0xFFFFFFFF.toInt())
                textSize = 14f
                val h = (16 * density).toInt()
                val v = (10 * density).toInt()
                setPadding(h, v, h, v)
                background = android.graphics.drawable.GradientDrawable().apply {
                    setColor(DEFAULT_COLOR)
                    cornerRadius = 12 * density
                }
                if (drawable != null) {
                    setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
                    compoundDrawablePadding = (6 * density).toInt()
                }
                setOnClickListener(ToastClickListener())
            }
            @Suppress("DEPRECATION")
            val toast = Toast(appContext).apply {
                view = label
                this.duration = if (duration == Toast.LENGTH_LONG) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
                setGravity(gravity, 0, if (gravity == Gravity.BOTTOM) (96 * density).toInt() else 0)
            }
            current = toast
            toast.show()
        }
    }

    /** Tapping the toast dismisses it. */
    @JvmStatic
    fun onClick(view: View?) {
        current?.cancel()
        current = null
    }
}
