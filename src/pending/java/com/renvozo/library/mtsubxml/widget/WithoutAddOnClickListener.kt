/*
 * Handles the decline button of the add-on retention dialog. On the first click it logs two click
 * events and a BI report, then dismisses the dialog. It then selects the callback's product with
 * an empty add-on source and starts payment.
 */
package com.renvozo.library.mtsubxml.widget

import app.analytics.SubStatistics
import android.view.View
import com.renvozo.library.mtsubxml.ui.SubWindowTrackParams

/**
 * 不要加购按钮点击事件
 */
internal class WithoutAddOnClickListener constructor(val presenter: AddOnRetentionDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        // Only the first tap proceeds. The clicked flag is shared with the add-on button's
        // listener and is not reset here, so a decline also blocks later add-on taps.
        if (presenter.clicked) {
            return
        }
        presenter.clicked = true

        // 1. Statistics
        SubStatistics.onEvent(
            "vip_add_on_retention_pop_click",
            traceId = presenter.config.pointArgs.traceId,
            productId = presenter.content.candidateProductId,
            customParams = presenter.getTrackParams() + ("click_type" to "without_add_on")
        )
        SubStatistics.onEvent("add_on_popup_click", customParams = mapOf("button" to 2.toString()))

        // 2. BI
        presenter.reportButtonClick("without_add_on")

        // 3. Dismiss
        presenter.dismiss()

        // 4. Pay
        val payRequest = presenter.callback
        val dialogContext = payRequest.presenter
        // The reverse of the add-on path: addOnSource is emptied before select, and
        // selectedProductId is set to the product id afterwards. The selection report is flagged
        // false.
        dialogContext.addOnSource = ""
        dialogContext.pageType = "popup"
        val productData = payRequest.productData
        dialogContext.selectionTracker.select(productData.productId, dialogContext.addOnSource, dialogContext.pageType)
        dialogContext.selectedProductId = productData.productId
        SubWindowTrackParams.reportProductSelection(
            dialogContext.serveConfig,
            productData.productId,
            payRequest.config.source,
            false,
            "popup"
        )
        dialogContext.selectProduct(productData)
        // Payment starts only after dismiss, using the request's platform, pay type and auto-renew
        // flag.
        payRequest.presenter.pay(payRequest.platform, payRequest.payType, payRequest.autoRenew)
    }
}
