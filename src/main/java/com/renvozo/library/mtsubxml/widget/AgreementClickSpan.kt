package com.renvozo.library.mtsubxml.widget

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.pricing.ClickGuard
import billing.model.ProductListData
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe
import com.renvozo.library.mtsubxml.ui.SubSimpleWebActivity

/**
 * The highlighted words of the purchase window's agreement hint: a tap opens the product's
 * agreement page (the window's VIP agreement when the product names none).
 */
class AgreementClickSpan(
    private val product: ProductListData.ListData,
    private val context: Context,
    private val config: MTSubWindowConfigForServe,
    private val callback: Callback
) : ClickableSpan() {

    /** Told after the agreement page was opened. */
    interface Callback {
        fun onAgreementOpened(product: ProductListData.ListData) {}
    }

    override fun onClick(widget: View) {
        // Rapid repeat taps are dropped so only one agreement page opens.
        if (ClickGuard.isFastClick()) return
        val url = product.checkBox.linkUrl.ifBlank { config.vipAgreementUrl }
        if (url.isBlank()) return
        SubSimpleWebActivity.Launcher.start(context, config.themePathInt, url, false)
        callback.onAgreementOpened(product)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The colour comes from the ForegroundColorSpan laid over the same range; only the
        // underline is turned off.
        ds.isUnderlineText = false
    }
}
