/*
 * A CommonAlertDialog3 that styles its own window just before showing. It copies the owning
 * activity's system UI visibility flags onto the window, adds LAYOUT_STABLE, and paints the window
 * background with a color resolved from the options builder's theme.
 */
package com.renvozo.library.mtsubxml.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import com.renvozo.library.mtsubxml.R

class OptionsDialog(
    val options: CommonAlertDialog3.Builder,
    context: Context
) : CommonAlertDialog3(context, R.style.style_opt_dialog2) {
    override fun show() {
        window?.apply {
            val context = this@OptionsDialog.context
            // The context must be an Activity or a ContextWrapper whose base context is an
            // Activity; any other context throws ClassCastException here.
            val activity =
                context as? Activity ?: ((context as ContextWrapper).baseContext as Activity)
            this.decorView.systemUiVisibility =
                activity.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            val typedValue = TypedValue()
            options.context.theme.resolveAttribute(R.attr.mtsub_primary_color_26, typedValue, true)
            setBackgroundDrawable(ColorDrawable(typedValue.data))
        } ?: run {
            super.show()
            return
        }
        super.show()
    }
}
