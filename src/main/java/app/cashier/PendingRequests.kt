/*
 * Stores pending payment callbacks by id, shared across threads.
 */
package app.cashier

import com.renvozo.iab.googlepay.PayCallback as PendingPayment

import java.util.concurrent.ConcurrentHashMap

object PendingRequests {
    val callbacks = ConcurrentHashMap<String, PendingPayment>()

    /**
     * Removing the entry makes each callback retrievable only once.
     */
    fun take(id: String): PendingPayment? {
        if (id.isEmpty()) return null
        return callbacks.remove(id)
    }
}
