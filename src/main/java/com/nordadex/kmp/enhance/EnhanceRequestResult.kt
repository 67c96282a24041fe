/*
 * Value holder for a request response: error code, error message and message id, with equality,
 * hashing and text all built from these three fields.
 */
package com.nordadex.kmp.enhance


class EnhanceRequestResult {

    private var errorCode: Int = 0
    private var errorMsg: String? = null
    private var msgId: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EnhanceRequestResult) return false

        if (errorCode != other.errorCode) return false
        if (errorMsg != other.errorMsg) return false
        if (msgId != other.msgId) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the fields in order with multiplier 31, counting a null string as 0; for example,
        // error code 2 with both strings null gives (2*31+0)*31+0 = 1922.
        return (errorCode.hashCode() * 31 + (errorMsg?.hashCode() ?: 0)) * 31 + (msgId?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return StringBuilder("RequestResult(errorCode=").append(errorCode).append(", errorMsg=").append(errorMsg)
                .append(", msgId=").append(msgId).append(')').toString()
    }
}
