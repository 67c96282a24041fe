package com.renvozo.iab.googlepay

/** Progress of a payment on an external cashier page. */
interface PayCallback {
    fun onPayStart()
    fun onCancel()
    fun onFailed(message: String)
}
