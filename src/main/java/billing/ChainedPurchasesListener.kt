/*
 * Wraps a purchases-query listener: on an OK query the optional delegate gets the result first,
 * then each returned purchase goes to GooglePlayBilling.handlePurchase under this listener's fixed
 * product type. On any other response the result is only logged, so neither the delegate nor
 * handlePurchase runs.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.renvozo.iab.googlepay.internal.util.LogUtils

internal class ChainedPurchasesListener(private val delegate: PurchasesResponseListener?, private val manager: GooglePlayBilling, private val skuType: String) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchaseList: MutableList<Purchase>) {
        if (billingResult==null || billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            LogUtils.e("Billing client was null or result code (${billingResult.responseCode}) was bad - quitting")
        } else {
            // The delegate runs before any purchase is handled, so the retry listeners see the
            // list before handlePurchase is called on its entries.
            delegate?.onQueryPurchasesResponse(billingResult, purchaseList)
            LogUtils.d("Query inventory was successful.")
            if (purchaseList.isNotEmpty()) {
                LogUtils.d("purchase list size:${purchaseList.size}")
                purchaseList.forEach { purchase ->
                    manager.handlePurchase(purchase, skuType, true)
                }
            }
        }
    }
}
