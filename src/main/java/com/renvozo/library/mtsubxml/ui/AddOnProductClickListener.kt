package com.renvozo.library.mtsubxml.ui

import com.renvozo.library.mtsubxml.ui.SubWindowTrackParams as CommonParams
import android.view.View
import app.analytics.SubStatistics
import app.payment.ProductAddOnUiModel
import billing.model.ProductListData

class AddOnProductClickListener(
    val presenter: VipSubDialogFragment,
    val product: ProductListData.ListData,
    val priceInfo: ProductAddOnUiModel.Item,
    val checked: Boolean,
    val scrollOffset: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val wasChecked = checked
        val addOnItem = priceInfo
        val addOnId = addOnItem.productId
        val selectedProduct = product
        val map = VipSubDialogFragment.buildAddOnClickParams(selectedProduct, addOnId, !wasChecked)
        val clickedAddOnId = addOnItem.productId
        val dialog = presenter
        val config = dialog.config
        SubStatistics.trackEvent(
            "vip_add_on_product_click",
            productId = clickedAddOnId,
            traceId = config.pointArgs.traceId,
            customParams = map
        )
        SubStatistics.trackEvent(
            "vip_halfwindow_price_click",
            productId = addOnItem.productId,
            traceId = config.pointArgs.traceId,
            customParams = map
        )
        dialog.pendingAddOnId = ""
        dialog.selectedAddOnId = if (!wasChecked) addOnId else ""
        dialog.selectionSource = "card"
        val tracker = dialog.selectionTracker
        tracker.select(selectedProduct.productId, dialog.selectedAddOnId, dialog.selectionSource)
        CommonParams.reportProductSelection(
            config,
            selectedProduct.productId,
            addOnId,
            dialog.selectedAddOnId == addOnId,
            "card"
        )
        dialog.onAddOnSelectionChanged(selectedProduct)
        val scrollContainer = dialog.addOnScrollView
        if (scrollContainer != null) {
            val primaryRow = dialog.addOnContainer
            if (primaryRow != null) {
                scrollContainer.post(
                    ScrollChildIntoViewRunnable(
                        scrollContainer,
                        primaryRow,
                        scrollOffset
                    )
                )
            }
        }
    }
}
