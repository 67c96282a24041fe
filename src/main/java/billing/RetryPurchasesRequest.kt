/*
 * Runs one pass of the purchase retry once a billing result arrives. For each retry flag that is
 * set, it queries owned purchases of that type through ChainedPurchasesListener. That listener
 * handles the purchases and lets the type's retry listener reset the flag from hasUnacknowledged.
 * running selects in-app purchases and requeue selects subscriptions.
 */
package billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryPurchasesParams
import com.renvozo.iab.googlepay.internal.util.LogUtils
import kotlin.jvm.internal.Ref

internal class RetryPurchasesRequest(val retryState: GooglePlayBilling.RetryPurchasesTask, val allDone: Ref.BooleanRef) :
    BillingResultListener {
    override fun onBillingResult(result: BillingResult) {
        val parent = retryState.outer
        if (LogUtils.isDebug) {
            LogUtils.d("retryHandlerPurchases excuteServiceRequest before: {isNeedRetryInApp：${retryState.running}, isNeedRetrySubs:${retryState.requeue}}")
        }
        if (retryState.running) {
            val inAppListener = InAppRetryListener(retryState)
            val queryParams = QueryPurchasesParams.newBuilder().setProductType("inapp").build()
            parent.billingClient.queryPurchasesAsync(queryParams, ChainedPurchasesListener(inAppListener, parent, BillingClient.ProductType.INAPP))
        }
        if (retryState.requeue) {
            val subsListener = SubsRetryListener(retryState)
            val queryParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            parent.billingClient.queryPurchasesAsync(queryParams, ChainedPurchasesListener(subsListener, parent, BillingClient.ProductType.SUBS))
        }
        // allDone is set from the flags as they stand when this line runs; the retry listeners
        // change them only when their query answers.
        allDone.element = !retryState.requeue && !retryState.running
        if (LogUtils.isDebug) {
            LogUtils.d("retryHandlerPurchases excuteServiceRequest after: {isNeedRetryInApp：${retryState.running}, isNeedRetrySubs:${retryState.requeue}}")
        }
    }
}
