/*
 * Once the billing result arrives, queries owned in-app purchases and hands them to
 * PreConsumeQueryListener with the same callback, manager and skuType; the result passed in is not
 * inspected.
 */
package billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryPurchasesParams

internal class InAppPreConsumeTask(
    val callback: ConsumeTask,
    val manager: GooglePlayBilling,
    val skuType: String
) : BillingResultListener {
    override fun onBillingResult(result: BillingResult) {
        val params = QueryPurchasesParams.newBuilder().setProductType("inapp").build()
        manager.billingClient.queryPurchasesAsync(params, PreConsumeQueryListener(callback, manager, skuType))
    }
}
