package com.renvozo.iab.googlepay

import app.billing.ResultCallback
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingConfig
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingResult
import com.renvozo.iab.googlepay.internal.util.ConfigStore
import com.renvozo.iab.googlepay.internal.util.LogUtils

/**
 * Answer of Play's billing config: its country is the Play account's. When Play cannot tell, the
 * country is derived from the price currency of [productId] instead.
 */
class BillingConfigListener(
    private val callback: ResultCallback,
    private val productId: String?,
    private val isSub: Boolean,
) : BillingConfigResponseListener {

    override fun onBillingConfigResponse(result: BillingResult, config: BillingConfig?) {
        val countryCode = config?.countryCode
        if (result.responseCode == BillingClient.BillingResponseCode.OK && !countryCode.isNullOrEmpty()) {
            ConfigStore.countryCode = countryCode
            callback.onComplete(countryCode)
            return
        }
        LogUtils.log("billing config failed: ${result.responseCode} ${result.debugMessage}")
        if (productId.isNullOrEmpty()) {
            callback.onFailed(result.debugMessage)
            return
        }
        val skuCallback = GooglePayManager.CountryCodeCallback(callback)
        if (isSub) {
            GooglePayManager.querySubsSkuDetails(listOf(productId), skuCallback)
        } else {
            GooglePayManager.queryInAppSkuDetails(listOf(productId), skuCallback)
        }
    }
}
