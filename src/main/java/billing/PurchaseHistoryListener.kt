/*
 * Converts the result of a subscription purchase query into PurchaseHistoryRecord objects for a
 * HistoryMergeCallback. A non-OK response is reported to statistics and passed to onError with the
 * converted code and debug message.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesResponseListener
import com.renvozo.library.mtsub.core.api.billingResponseToErrorCode
import app.statistics.StatisticsHelper
import billing.query.HistoryMergeCallback

class PurchaseHistoryListener(val callback: HistoryMergeCallback):PurchasesResponseListener {
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
        val callback = callback
        if(billingResult == null || billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            StatisticsHelper.reportPurchaseQuery(BillingClient.ProductType.SUBS, null, billingResult, purchases)
            callback.onError(billingResponseToErrorCode(billingResult), billingResult.debugMessage)
        } else {
            val list = ArrayList<PurchaseHistoryRecord>()
            for (purchase in purchases) {
                try {
                    // Each record is rebuilt from the purchase's original JSON and signature, so
                    // the list keeps the query order minus any skipped entries.
                    list.add(PurchaseHistoryRecord(purchase.originalJson, purchase.signature))
                } catch (e:Exception) {
                    // purchases whose JSON cannot be parsed are skipped
                }
            }
            callback.onHistoryLoaded(list)
        }
    }
}
