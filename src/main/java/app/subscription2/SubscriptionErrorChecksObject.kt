package app.subscription2

import billing.model.ErrorData2

/**
 * The error checks of SubscriptionErrorChecks.kt for callers that call them as
 * SubscriptionErrorChecks.x(error). The half window's presenter asks for the same checks, in the
 * same order as PayCallback, under names of their own; each of those is the check of that place.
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

    @JvmStatic fun isPayCancel(error: ErrorData2?): Boolean = isLoginError(error)
    @JvmStatic fun isSilentError(error: ErrorData2?): Boolean = isOfflineError(error)
    @JvmStatic fun isRepeatPurchase(error: ErrorData2?): Boolean = isPhoneError(error)
    @JvmStatic fun isPayNotSupported(error: ErrorData2?): Boolean = isBindError(error)
    @JvmStatic fun isRiskControl(error: ErrorData2?): Boolean = isSubscriptionError(error)
    @JvmStatic fun isAccountError(error: ErrorData2?): Boolean = isRetryError(error)
    @JvmStatic fun isPayChannelError(error: ErrorData2?): Boolean = isPurchaseError(error)
    @JvmStatic fun isNetworkError(error: ErrorData2?): Boolean = isRestoreError(error)
}
