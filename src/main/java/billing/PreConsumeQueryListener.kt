/*
 * Handles the query of owned in-app purchases made before a consume. On failure it logs, reports
 * the query to statistics and falls back to callback.consumePurchase. On success it keeps only
 * consumable purchases of the one product id with a non-empty token and passes them to
 * GooglePlayBilling.acknowledgeAll.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.renvozo.iab.googlepay.internal.util.LogUtils
import com.renvozo.library.mtsub.core.api.billingResponseToErrorCode
import app.statistics.StatisticsHelper

internal class PreConsumeQueryListener(
    val callback: ConsumeTask,
    val manager: GooglePlayBilling,
    val skuType: String
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(
        billingResult: BillingResult,
        purchases: List<Purchase>
    ) {
        // skuType is used as a product id here, since it is compared with
        // GooglePlayBilling.getSku(purchase).
        val skuId = skuType
        val callback = callback
        if (billingResult == null || billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            LogUtils.e("pre consume query failed: ${if (billingResult != null) "BillingResult{responseCode: ${billingResponseToErrorCode(
                billingResult
            )}, debugMessage: ${billingResult.debugMessage}" else "BillingResult(null)"}")
            // The single product id is reported as a one-item list.
            StatisticsHelper.reportPurchaseQuery("inapp", listOf(skuId), billingResult, purchases)
            callback.consumePurchase()
        } else {
            // Example: for owned purchases A (matching id, consumable, token present), B (other
            // id) and C (matching id, not consumable), only A is kept. An empty list is still
            // passed to acknowledgeAll.
            val list = ArrayList<Purchase>()
            for (purchase in purchases) {
                if (GooglePlayBilling.getSku(purchase) == skuId) {
                    if (GooglePlayBilling.isConsumable(purchase)) {
                        val purchaseToken = purchase.purchaseToken
                        if (purchaseToken.length > 0) {
                            list.add(purchase)
                        }
                    }
                }
            }
            manager.acknowledgeAll(list, callback)
        }
    }
}
