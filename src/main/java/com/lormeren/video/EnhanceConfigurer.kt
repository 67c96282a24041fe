package com.lormeren.video

import com.renvozo.iab.googlepay.PayCallback

/**
 * Reports to a Dukpay payment callback that the pay answer held no checkout URL (type 1, the kind
 * app.cashier.CheckoutUrlCallback posts).
 */
class EnhanceConfigurer(val type: Int) : (PayCallback) -> Unit {
    override fun invoke(callback: PayCallback) {
        callback.onFailed("Dukpay checkout url is invalid")
    }
}
