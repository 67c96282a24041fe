/*
 * Carries a chosen product and its payment settings for one purchase.
 */
package com.renvozo.library.mtsubxml.ui

import app.payment.ShowPopup
import billing.model.ProductListData
import com.renvozo.library.mtsub.core.config.MTSubConstants

class PayRequest(val presenter: VipSubDialogFragment,
                 val config: ShowPopup,
                 val productData: ProductListData.ListData,
                 val platform: MTSubConstants.OwnPayPlatform,
                 val payType: Int,
                 val autoRenew: Boolean) {
    fun pay() {
        val productId = productData.productId
        // The product id is stored on the fragment before startPay, because startPay takes only
        // the platform, pay type and auto-renew flag.
        presenter.selectedProductId = productId
        presenter.startPay(platform, payType, autoRenew)
    }
}
