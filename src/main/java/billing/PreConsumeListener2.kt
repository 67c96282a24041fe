/*
 * Receives the outcome of a retried consume. A failure is only logged with the purchase token and
 * the converted response code.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.renvozo.iab.googlepay.internal.util.LogUtils
import com.renvozo.library.mtsub.core.api.billingResponseToErrorCode

internal class PreConsumeListener2(
    val purchase: Purchase,
    val callback: ConsumeTask,
    val manager: GooglePlayBilling,
    val purchases: List<Purchase>
) : ConsumeResponseListener {
    override fun onConsumeResponse(billingResult: BillingResult, outToken: String) {
        if (billingResult == null || billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            LogUtils.e("pre consume token failed: token=${purchase.purchaseToken}, result=${if (billingResult != null) "BillingResult{responseCode: ${billingResponseToErrorCode(
                billingResult
            )}, debugMessage: ${billingResult.debugMessage}" else "BillingResult(null)"}")
        }
        // acknowledgeAll runs whether or not the consume succeeded, so the ConsumeTask always goes
        // on with the full purchase list given at construction.
        manager.acknowledgeAll(purchases, callback)
    }
}
