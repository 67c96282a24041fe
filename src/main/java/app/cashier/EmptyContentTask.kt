package app.cashier

import com.renvozo.iab.googlepay.PayCallback

/** Tells the payment's callback, on the thread that runs it, that the cashier got no content. */
class EmptyContentTask(
    private val callback: PayCallback,
    private val report: (Any?) -> Unit,
) : Runnable {
    override fun run() {
        report(callback)
    }
}
