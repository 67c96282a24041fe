package app.cashier

/** Failure codes of the Dukpay cashier dialog (finishWithFailure). */
object PayCallbackCodes {
    /** Closed by the user before paying. */
    const val FAILED = 1
    /** The pay request failed, or the server answered with an error. */
    const val BACKEND_ERROR = 4
    /** The pay answer held no checkout URL. */
    const val BACKEND_NO_URL = 5
}
