package app.cashier

import com.renvozo.iab.googlepay.PayCallback

/**
 * Posted to the main thread: hands the payment's listener to one outcome of a cashier request
 * (open the dialog or checkout page, or report the failure).
 */
class BaseWindowDialog(
    private val listener: PayCallback,
    private val runnable: (PayCallback) -> Any?,
) : Runnable {
    override fun run() {
        runnable(listener)
    }
}
