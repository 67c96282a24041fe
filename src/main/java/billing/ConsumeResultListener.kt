/*
 * Turns the result of a consume call into one onPurchaseResult call for the purchase and params
 * given at construction; when callback is null the result is dropped.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.renvozo.library.mtsub.core.api.billingResponseToErrorCode
import billing2.BillingParams

class ConsumeResultListener(
    private val callback: PurchaseCallback?,
    private val purchase: Purchase,
    private val params: BillingParams
) :
    ConsumeResponseListener {

    override fun onConsumeResponse(billingResult: BillingResult, token: String) {
        if (callback != null) {
            // Only OK counts as consumed. Every other response code is reported with a message
            // built from billingResponseToErrorCode and the debug message.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // 1: the purchase was consumed
                callback.onPurchaseResult(purchase, 1, "", params)
            } else {
                // 27: consuming the purchase failed
                callback.onPurchaseResult(purchase, 27, "${if (billingResult != null) "BillingResult{responseCode: ${billingResponseToErrorCode(
                    billingResult
                )}, debugMessage: ${billingResult.debugMessage}" else "BillingResult(null)"}", params)
            }
        }
    }
}
