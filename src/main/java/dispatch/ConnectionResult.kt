package dispatch

import billing.WeakBillingListener
import com.android.billingclient.api.BillingResult

/**
 * Hands the result of a billing-service connection to every request that waited for it, in
 * the order they registered. kind tells which connection event it is (1: setup finished).
 */
class ConnectionResult(
    val kind: Int,
    private val callbacks: List<WeakBillingListener>,
    private val result: BillingResult?,
) : Runnable {
    override fun run() {
        for (callback in callbacks) {
            callback.onBillingResult(result)
        }
    }
}
