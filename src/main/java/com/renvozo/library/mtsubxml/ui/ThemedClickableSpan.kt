package com.renvozo.library.mtsubxml.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import app.pricing.ClickGuard
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.widget.SubManageAlertDialog

class ThemedClickableSpan(
    private val presenter: VipSubDialogPresenter,
    private val themeWrapper: ContextThemeWrapper
) : ClickableSpan() {
    override fun onClick(widget: View) {
        presenter.fragment.let { fragment ->
            if (!ClickGuard.isFastClick()) {
                SubManageAlertDialog.SubManageAlertDialogBuilder(fragment.activity)
                    .create(fragment.config)
                    .show()
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        val typedValue = TypedValue()
        themeWrapper.theme.resolveAttribute(R.attr.vip_sub_color_auto_renewal_style_enable, typedValue, true)
        ds.color = typedValue.data
        ds.isUnderlineText = false
    }
}
