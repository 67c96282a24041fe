/*
 * Value holder for a polling response: error code, error message, message id and download URL,
 * compared field by field with a null matching only another null.
 */
package com.nordadex.kmp.enhance


class EnhancePollingResult {
    private var errorCode: Int = 0
    private var errorMsg: String? = null
    private var msgId: String? = null
    private var downloadUrl: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EnhancePollingResult) return false

        if (errorCode != other.errorCode) return false
        if (errorMsg != other.errorMsg) return false
        if (msgId != other.msgId) return false
        if (downloadUrl != other.downloadUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the fields in declaration order with multiplier 31, counting a null string as 0;
        // for example, error code 1 with all strings null gives ((1*31+0)*31+0)*31+0 = 29791.
        return ((errorCode.hashCode() * 31 + (errorMsg?.hashCode() ?: 0)) * 31 + (msgId?.hashCode() ?: 0)) * 31 + (downloadUrl?.hashCode() ?: 0)
    }

    override fun toString(): String {
        // StringBuilder appends a null string as the text null, so empty fields still show up in
        // the output.
        return StringBuilder("PollingResult(errorCode=").append(errorCode).append(", errorMsg=").append(errorMsg)
                .append(", msgId=").append(msgId).append(", downloadUrl=").append(downloadUrl).append(')').toString()
    }
}
