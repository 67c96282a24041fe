/*
 * Before showing, the dialog copies the host activity's system UI visibility flags plus
 * LAYOUT_STABLE onto its own window and fills the window background with a colour resolved from
 * the builder context's theme. The dismiss listener is installed once at construction.
 */
package com.renvozo.library.mtsubxml.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.view.Window

class StatusBarColorDialog(private val config: CommonAlertDialog.CommonAlertDialogBuilder, context: Context) : CommonAlertDialog(context, 2131952914) {
    init {
        setOnDismissListener(DismissListener())
    }

    override fun show() {
        val window: Window? = window
        if (window == null) {
            super.show()
            return
        }
        // The context must be an Activity or a ContextWrapper whose base is one; anything else
        // throws ClassCastException.
        val myActivity = when (val context = context) {
            is Activity -> context
            else -> (context as ContextWrapper).baseContext as Activity
        }

        window.decorView.systemUiVisibility =
            myActivity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        val typedValue = TypedValue()
        config.context.theme.resolveAttribute(2130969760, typedValue,true)
        window.setBackgroundDrawable(ColorDrawable(typedValue.data))
        super.show()
    }
}
