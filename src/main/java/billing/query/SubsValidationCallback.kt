/*
 * Sits between Play's purchase list and the caller when server checks are requested. Purchases
 * whose "acknowledged" flag is true or missing have their tokens sent for validation, and
 * `SubsHistoryCallback` finishes the job. Unacknowledged purchases bypass the check and are added
 * back to the final list.
 */
package billing.query

import app.billing.ListCallback
import com.renvozo.iab.googlepay.internal.network.request.GoogleSubsHistoryValidatorRequest
import com.renvozo.iab.googlepay.internal.util.MainThreadCallback
import billing2.PurchaseInfo
import java.util.AbstractList
import java.util.ArrayList

class SubsValidationCallback(
    val callback: MainThreadCallback,
    val manager: BillingManager
) : ListCallback {

    // 已确认的订阅交由后台校验有效性
    override fun onListLoaded(result: AbstractList<PurchaseInfo>) {
        val unacknowledgedPurchases = ArrayList<PurchaseInfo>()
        val acknowledgedPurchases = ArrayList<PurchaseInfo>()
        for (purchase in result) {
            // A purchase without the "acknowledged" field counts as acknowledged and is therefore
            // validated.
            val isAcknowledged = purchase.json.optBoolean("acknowledged", true)
            if (isAcknowledged) {
                acknowledgedPurchases.add(purchase) // 要进行合法性验证的
            } else {
                unacknowledgedPurchases.add(purchase) // 直接给后续逻辑的
            }
        }
        // When nothing needs checking, no request is made and the unacknowledged list, possibly
        // empty, is delivered at once.
        if (acknowledgedPurchases.isEmpty()) {
            // 直接返回
            callback.onListLoaded(unacknowledgedPurchases)
            return
        }

        val purchases = ArrayList<String>()
        for (purchase in acknowledgedPurchases) { // 验证已经acknowledged的
            if (purchase != null) {
                val purchaseData = purchase.purchaseToken
                purchases.add(purchaseData)
            }
        }
        val request = GoogleSubsHistoryValidatorRequest(purchases)
        // The full `result` is passed as the local list; only those whose tokens the server
        // returns are kept, so the unacknowledged purchases reach the caller through the separate
        // list.
        request.requestSubsHistoryValidator(manager.application,
            SubsHistoryCallback(this, result, unacknowledgedPurchases), false)
    }

    override fun onError(status: Int, msg: String) {
        callback.onError(status, msg)
    }
}
