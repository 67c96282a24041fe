package com.renvozo.library.mtsubxml.widget

import android.view.View
import app.pricing.RetainPopTracker
import billing.model.ProductListData
import layoutbinding.VipSubLayoutHolder

/**
 * The retention dialog's continue button: the click is tracked, the dialog reports onClosed (the
 * caller then buys the retained product) and closes.
 */
class WindowCallbackWrapper(
    val dialog: VipRetentionDialog,
    val product: ProductListData.ListData,
    val binding: VipSubLayoutHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val retainPopupData = dialog.retainPopupData
        val paraArgs = hashMapOf(
            "trigger_timing" to retainPopupData.triggerTiming,
            "code" to retainPopupData.retainPopupCode,
            "product_id" to product.productId,
            "click_type" to "continue"
        )
        RetainPopTracker.reportPopupAction(product, dialog.config.pointArgs, paraArgs, "continue")
        dialog.paymentRetentionCallback.onClosed()
        dialog.dismiss()
    }
}
