/*
 * Once a billing result arrives, queries owned subscriptions and hands them to
 * PurchaseHistoryListener, which converts them into history records for the HistoryMergeCallback;
 * the incoming result is not checked.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryPurchasesParams
import billing.query.HistoryMergeCallback

class SubsQueryTask(
    val manager: GooglePlayBilling,
    val callback: HistoryMergeCallback
) : BillingResultListener {
    override fun onBillingResult(result: BillingResult) {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        manager.billingClient.queryPurchasesAsync(params, PurchaseHistoryListener(callback))
    }
}
