/*
 * Shows a common alert dialog in a half-transparent style, copying the host activity's system UI
 * flags plus LAYOUT_STABLE onto its window and using a theme-resolved colour as the window
 * background. The colour is resolved from the theme of the builder's context, not the dialog's own
 * context, so the caller's theme decides it.
 */
package com.renvozo.library.mtsubxml.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import com.renvozo.library.mtsubxml.R

class ThemedBackgroundDialog(
        val config: CommonAlertDialog2.CommonAlertDialogBuilder,
        context: Context
) : CommonAlertDialog2(context, R.style.HalfTransparentDialog) {

    override fun show() {
        //先判断window对象是否为空
        val window = window

        // Without a window there is nothing to style, so only the base show runs.
        if (window == null) {
            super.show()
            return
        }
        val wrapper = context
        // The activity is either the context itself or the base context of a wrapper.
        val postContext: Activity = if (wrapper is Activity) {
            wrapper
        } else {
            wrapper as ContextWrapper
            wrapper.baseContext as Activity
        }
        window.decorView.systemUiVisibility =
            (postContext.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        // 窗口背景色取自配置上下文主题中的属性
        val context2 = config.context
        val typedValue = TypedValue()
        context2.theme.resolveAttribute(2130969760, typedValue, true)
        val cornerDrawableColor = typedValue.data
        window.setBackgroundDrawable(ColorDrawable(cornerDrawableColor))
        super.show()
    }
}
