/*
 * Clickable span in the recharge half window. It opens the product's checkbox link URL in
 * SubSimpleWebActivity, using the window theme and the service agreement title, and ignores taps
 * that ClickGuard reports as too fast. Drawing only turns the underline off, so the span keeps the
 * text's normal color.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.renvozo.library.mtsubxml.R
import billing.model.ProductListData
import app.pricing.ClickGuard

class ServiceAgreementSpan(private val context: Context, private val fragment: RechargeHalfWindowFragment,
    private val product: ProductListData.ListData) : ClickableSpan() {
    override fun onClick(widget: View) {
        if (ClickGuard.isFastClick()) {
            return
        }
        SubSimpleWebActivity.Launcher.start(
            context,
            fragment.config.themePathInt,
            product.checkBox.linkUrl,
            false,
            fragment.getString(R.string.mtsub_vip_service_agreement_title),
        )
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
