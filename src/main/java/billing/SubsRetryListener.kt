package billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

/**
 * 重试非消耗型商品
 */
internal class SubsRetryListener(val retryState: GooglePlayBilling.RetryPurchasesTask) :
    PurchasesResponseListener {
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchaseList: MutableList<Purchase>) {
        // The subscription retry flag is replaced by hasUnacknowledged for this list. It is only
        // called from an OK response in ChainedPurchasesListener.
        retryState.requeue = retryState.hasUnacknowledged(purchaseList)
    }
}
