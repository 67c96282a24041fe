/*
 * Once a billing result arrives, queries the owned purchases of skuType and passes them to
 * PurchaseQueryListener, which delivers them to the ListCallback; the incoming result is not
 * examined.
 */
package billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryPurchasesParams
import app.billing.ListCallback

internal class InAppQueryTask(val manager: GooglePlayBilling, val callback: ListCallback, val skuType: String) :
    BillingResultListener {

    override fun onBillingResult(result: BillingResult) {
        val queryParams = QueryPurchasesParams.newBuilder().setProductType(skuType).build()
        manager.billingClient.queryPurchasesAsync(
            queryParams,
            PurchaseQueryListener(manager, callback, skuType)
        )
    }
}
