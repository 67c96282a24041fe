/*
 * Chooses how to load purchase history by SKU type. In-app types return the client's history
 * directly, while "subs" and every other value, null included, go through
 * `BillingManager.queryPurchaseHistory` so that the records are merged with Play's.
 */
package billing.query

import com.renvozo.iab.googlepay.internal.util.ConfigTypeToken
import app.statistics.StatisticsHelper

class PurchaseHistoryTask(
    val skuType: String?,
    val manager: BillingManager,
    val callback: ConfigTypeToken
) : Runnable {

    override fun run() {
        when (skuType) {
            "inapp", "inapp_consume" -> {
                // The synchronous client history for in-app types is delivered as is, with no Play
                // query and no merging.
                val historyData = manager.billingClient.getPurchaseHistory(skuType)
                StatisticsHelper.reportError(
                    1,
                    historyData.size,
                    "",
                    skuType
                )
                callback.onHistoryLoaded(historyData)
            }
            "subs" -> manager.queryPurchaseHistory(callback, "subs",
                manager.billingClient.getPurchaseHistory("subs"))
            else -> manager.queryPurchaseHistory(callback, "all_history",
                manager.billingClient.getPurchaseHistory("all_history"))
        }

    }
}
