/*
 * Acts as the PurchaseCallback for a consume attempt. A consumed result goes straight to
 * GooglePlayBilling.acknowledgeAll for the held purchase list. Any other result retries the
 * consume once through the billing client, and PreConsumeListener2 then calls acknowledgeAll
 * whatever the outcome.
 */
package billing

import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import billing2.BillingParams

class ConsumeTask2(
    private val purchase: Purchase,
    private val callback: ConsumeTask,
    private val manager: GooglePlayBilling,
    private val purchases: MutableList<Purchase>
) : PurchaseCallback {

    override fun onPurchaseResult(purchase: Purchase, code: Int, msg: String, bean: BillingParams) {
        val callback = callback
        val purchases = purchases
        val manager = manager
        // 1: the purchase was consumed
        if (code == 1) {
            manager.acknowledgeAll(purchases, callback)
        } else {
            // The retry uses the purchase held by this task, not the purchase argument of the
            // result.
            val token = this.purchase.purchaseToken
            val consumeListener = PreConsumeListener2(this.purchase, callback, manager, purchases)
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(token)
                .build()
            manager.billingClient.consumeAsync(consumeParams, consumeListener)
        }
    }
}
