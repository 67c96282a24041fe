/*
 * Opens the agreement link of a product's checkbox in an in-app web page when this span is tapped,
 * using the dialog fragment's theme and a localized title, and draws the span without an
 * underline.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.renvozo.library.mtsubxml.R
import billing.model.ProductListData
import app.pricing.ClickGuard

/**
 * 协议内容的点击事件处理
 */
class AgreementClickSpan(
    val context: Context,
    val fragment: MyRechargeDialogFragment,
    val protocol: ProductListData.ListData,
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // A tap that the guard reports as a fast double click is ignored, so one tap opens one
        // page.
        if (!ClickGuard.isFastDoubleClick()) {
            SubSimpleWebActivity.Launcher.start(
                context,
                themeId = fragment.windowConfig.themePathInt,
                url = protocol.checkBox.linkUrl,
                fullScreen = false,
                pageTitle = fragment.getString(R.string.faq_agreement)
            )
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
