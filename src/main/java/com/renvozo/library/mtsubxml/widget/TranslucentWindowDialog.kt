/*
 * Fills the window background with a theme color before showing. Before super.show(), it copies
 * the host activity's system UI flags plus LAYOUT_STABLE onto its window and sets the background
 * from mtsub_color_background. That color is resolved in the builder's weakly held context.
 * Without a window, it just calls super.show().
 */
package com.renvozo.library.mtsubxml.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import com.renvozo.library.mtsubxml.R

/**
 * 展示时用主题背景色填充窗口背景的弹窗。
 */
class TranslucentWindowDialog constructor(builder: BaseDialog.BaseDialogBuilder, context: Context) :
    BaseDialog(context, R.style.MTSub_Related_old_Dialogs_DialogCompatActionBar) {

    private val dialogConfig = builder

    override fun show() {
        val window = window
        if (window == null) {
            super.show()
        } else {
            val context = context
            // The context must be an Activity or a ContextWrapper whose base is an Activity;
            // otherwise the cast throws ClassCastException.
            val activity = if (context is Activity) {
                context
            } else {
                (context as ContextWrapper).baseContext as Activity
            }
            window.decorView.systemUiVisibility = (activity.window.decorView.systemUiVisibility
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            // If the weak context has been collected, nothing is resolved and data stays 0, so the
            // background becomes fully transparent.
            val themeContext = dialogConfig.weakContext.get()
            val color = TypedValue().apply {
                themeContext?.theme?.resolveAttribute(R.attr.mtsub_color_background, this, true)
            }.data
            window.setBackgroundDrawable(ColorDrawable(color))
            super.show()
        }
    }

}
