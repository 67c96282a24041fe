package app.subscription2

import billing.model.ErrorData2

/**
 * The error checks of SubscriptionErrorChecks.kt for callers that call them as
 * SubscriptionErrorChecks.x(error), plus the checks named after the SDK's own error codes:
 * 20004 cancelled by the user, 20009 bought already, 20014 / 24 a payment still running,
 * 30404 / 20012 no network or Play connection, 30000 refused by the server, 20013 / 20025 the
 * pay channel failed, 20002 / 20003 the store cannot pay, 30001-30004 the account is refused.
 */
object SubscriptionErrorChecks {
    @JvmStatic fun isLoginError(error: ErrorData2?): Boolean = app.subscription2.isLoginError(error)
    @JvmStatic fun isRestoreError(error: ErrorData2?): Boolean = app.subscription2.isRestoreError(error)
    @JvmStatic fun hasErrorCode(error: ErrorData2?, code: Int): Boolean = app.subscription2.hasErrorCode(error, code)
    @JvmStatic fun hasErrorCode(error: ErrorData2?, code: String): Boolean = app.subscription2.matchesErrorCode(error, code)
    @JvmStatic fun hasErrorType(error: ErrorData2?, code: Int): Boolean = app.subscription2.hasErrorCode(error, code)
    @JvmStatic fun matchesErrorCode(error: ErrorData2?, code: String): Boolean = app.subscription2.matchesErrorCode(error, code)
    @JvmStatic fun isRetryError(error: ErrorData2?): Boolean = app.subscription2.isRetryError(error)
    @JvmStatic fun isPurchaseError(error: ErrorData2?): Boolean = app.subscription2.isPurchaseError(error)
    @JvmStatic fun isBindError(error: ErrorData2?): Boolean = app.subscription2.isBindError(error)
    @JvmStatic fun isPhoneError(error: ErrorData2?): Boolean = app.subscription2.isPhoneError(error)
    @JvmStatic fun isOfflineError(error: ErrorData2?): Boolean = app.subscription2.isOfflineError(error)
    @JvmStatic fun isSubscriptionError(error: ErrorData2?): Boolean = app.subscription2.isSubscriptionError(error)

    @JvmStatic fun isPayCancel(error: ErrorData2?): Boolean = anyOf(error, "20004")
    @JvmStatic fun isRepeatPurchase(error: ErrorData2?): Boolean = anyOf(error, "20009")
    @JvmStatic fun isSilentError(error: ErrorData2?): Boolean = anyOf(error, "20014", "24")
    @JvmStatic fun isNetworkError(error: ErrorData2?): Boolean = anyOf(error, "30404", "20012")
    @JvmStatic fun isRiskControl(error: ErrorData2?): Boolean = anyOf(error, "30000")
    @JvmStatic fun isPayChannelError(error: ErrorData2?): Boolean = anyOf(error, "20013", "20025")
    @JvmStatic fun isPayNotSupported(error: ErrorData2?): Boolean = anyOf(error, "20002", "20003")
    @JvmStatic fun isAccountError(error: ErrorData2?): Boolean = anyOf(error, "30001", "30002", "30003", "30004")

    private fun anyOf(error: ErrorData2?, vararg codes: String): Boolean = error != null && error.errorCode in codes
}
