/*
 * Sorts an error response by its errorCode into groups such as login, restore, retry, purchase,
 * bind, phone, offline and subscription errors, and each of these checks returns false for null.
 * Codes match either as exact strings or, through hasErrorCode, after parsing the code as an Int,
 * so "022" also matches 22.
 */
package app.subscription2

import appcontext.AppContextHolder
import billing.model.ErrorData2
import com.renvozo.library.analytics.base.logging.BaseLog
import java.io.Serializable

/**
 * A null info logs the text "null", because toString is called on the nullable value.
 */
fun logInfo(info: Serializable?) {
    BaseLog.i("OAH", info.toString())
}

fun isLoginError(u: ErrorData2?): Boolean {
    return u?.let { a ->
        hasErrorCode(a, 22) || matchesErrorCode(a, "20004") || matchesErrorCode(a, "20014")
    } ?: false
}

fun isRestoreError(u: ErrorData2?): Boolean {
    return u?.let { a: ErrorData2 ->
        matchesErrorCode(a, "20015") || matchesErrorCode(a, "30906")
    } ?: false
}

fun hasErrorCode(a: ErrorData2?, code: Int): Boolean {
    return a?.errorCode?.toIntOrNull() == code
}

fun matchesErrorCode(a: ErrorData2?, errorCode: String): Boolean {
    return a?.errorCode == errorCode
}

fun isRetryError(u: ErrorData2?): Boolean {
    return u?.let { a: ErrorData2 ->
        matchesErrorCode(a, "20016") || matchesErrorCode(a, "20013") ||
        matchesErrorCode(a, "20008") || matchesErrorCode(a, "20012") ||
        matchesErrorCode(a, "20020") || matchesErrorCode(a, "20025")
    } ?: false
}

fun isPurchaseError(u: ErrorData2?): Boolean {
    return u?.let { a: ErrorData2 ->
        matchesErrorCode(a, "MTSub0001") || matchesErrorCode(a, "30404")
    } ?: false
}

fun isBindError(u: ErrorData2?): Boolean {
    return u?.let { a: ErrorData2 ->
        matchesErrorCode(a, "20009") || matchesErrorCode(a, "30005") ||
        matchesErrorCode(a, "30003") || hasErrorCode(a, 103)
    } ?: false
}

fun isPhoneError(u: ErrorData2?): Boolean {
    return u?.let { a: ErrorData2 ->
        matchesErrorCode(a, "30006") || matchesErrorCode(a, "30007") ||
        matchesErrorCode(a, "30008")
    } ?: false
}

fun isOfflineError(u: ErrorData2?): Boolean {
    // The && binds tighter than ||, so the enabled flag gates only code 20003, while 205019 and
    // 205044 match whatever the flag is.
    return AppContextHolder.enabled && matchesErrorCode(u, "20003") ||
        hasErrorCode(u, 205019) || hasErrorCode(u, 205044)
}

fun isSubscriptionError(u: ErrorData2?): Boolean {
    return u?.let { a: ErrorData2 ->
        hasErrorCode(a, 40) || hasErrorCode(a, 41)
    } ?: false
}
