/*
 * Delivers the result of an owned-purchases query to a ListCallback as PurchaseInfo objects. A
 * failed query is reported to statistics and passed to onError. For in-app queries consumable
 * purchases are left out; for any other type every purchase is kept.
 */
package billing

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.renvozo.iab.googlepay.internal.util.LogUtils
import com.renvozo.library.mtsub.core.api.billingResponseToErrorCode
import app.billing.ListCallback
import app.statistics.StatisticsHelper
import billing2.PurchaseInfo

class PurchaseQueryListener(parent: GooglePlayBilling, val callback: ListCallback, val skuType: String) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
        val callback = callback
        val skuType = skuType
        if (billingResult == null || billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            StatisticsHelper.reportPurchaseQuery(skuType, null, billingResult, purchases)
            callback.onError(billingResponseToErrorCode(billingResult), billingResult.debugMessage)
        } else {
            val list = ArrayList<PurchaseInfo>()
            if (purchases.isNotEmpty()) {
                // The try surrounds the whole loop, so an exception from one PurchaseInfo ends the
                // loop. The callback still receives the entries built before it, possibly none.
                try {
                    for (purchase in purchases) {
                        // Example: an inapp query returning one consumable and one non-consumable
                        // purchase yields a list with only the non-consumable one.
                        if (skuType == BillingClient.ProductType.INAPP) {
                            if (!GooglePlayBilling.isConsumable(purchase)) {
                                list.add(PurchaseInfo(purchase.originalJson))
                            }
                        } else {
                            list.add(PurchaseInfo(purchase.originalJson))
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.e(Log.getStackTraceString(e))
                }
            }
            callback.onListLoaded(list)
        }
    }
}
