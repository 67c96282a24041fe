package billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

/**
 * 重试消耗型商品
 */
internal class InAppRetryListener(val retryState: GooglePlayBilling.RetryPurchasesTask) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(result: BillingResult, purchaseList: MutableList<Purchase>) {
        // The in-app retry flag is replaced by hasUnacknowledged for this list. It is only called
        // from an OK response in ChainedPurchasesListener.
        retryState.running = retryState.hasUnacknowledged(purchaseList)
    }
}
