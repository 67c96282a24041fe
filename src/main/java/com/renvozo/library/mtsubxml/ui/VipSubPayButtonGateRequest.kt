package com.renvozo.library.mtsubxml.ui

import app.analytics.Logger2
import billing.model.ProductListData

/**
 * Step log of one pay-button request through [PayGate] ("invoked", "default_continue", and the
 * steps the pay-flow listener's answer reports through CallbackHolder.onResult).
 */
class VipSubPayButtonGateRequest(private val gate: PayGate) : (String, ProductListData.ListData) -> Unit {

    override fun invoke(step: String, product: ProductListData.ListData) {
        Logger2.info("VipSubPayButtonGate", "$step productId=${product.productId}")
    }
}
