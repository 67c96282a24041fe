/*
 * Handles the add-on button of the add-on retention dialog. On the first click it logs two click
 * events and a BI report, then dismisses the dialog. It then selects the callback's product with
 * the request's source as the add-on source and starts payment.
 */
package com.renvozo.library.mtsubxml.widget

import app.analytics.SubStatistics
import android.view.View
import com.renvozo.library.mtsubxml.ui.SubWindowTrackParams

/**
 * 加购按钮点击事件
 */
internal class AddOnClickListener constructor(val presenter: AddOnRetentionDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        // The presenter's clicked flag lets only the first tap proceed. Nothing here resets it.
        if (presenter.clicked) {
            return
        }
        presenter.clicked = true

        // 1. Statistics
        SubStatistics.onEvent(
            "vip_add_on_retention_pop_click",
            traceId = presenter.config.pointArgs.traceId,
            productId = presenter.content.candidateProductId,
            customParams = presenter.getTrackParams() + ("click_type" to "add_on")
        )
        SubStatistics.onEvent("add_on_popup_click", customParams = mapOf("button" to 1.toString()))

        // 2. BI
        presenter.reportButtonClick("add_on")

        // 3. Dismiss
        presenter.dismiss()

        // 4. Pay
        val payRequest = presenter.callback
        val dialogContext = payRequest.presenter
        // On the add-on path the selected id is cleared and the request's source is stored as
        // addOnSource. select then receives that source, and the selection report is flagged true.
        dialogContext.selectedProductId = ""
        dialogContext.addOnSource = payRequest.config.source
        dialogContext.pageType = "popup"
        val productData = payRequest.productData
        dialogContext.selectionTracker.select(productData.productId, dialogContext.addOnSource, dialogContext.pageType)
        SubWindowTrackParams.reportProductSelection(
            dialogContext.serveConfig,
            productData.productId,
            payRequest.config.source,
            true,
            "popup"
        )
        dialogContext.selectProduct(productData)
        // Payment runs after the dialog is dismissed, using the platform, pay type and auto-renew
        // flag carried by the request.
        payRequest.presenter.pay(payRequest.platform, payRequest.payType, payRequest.autoRenew)
    }
}
