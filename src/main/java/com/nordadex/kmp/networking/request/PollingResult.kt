/*
 * Carries a polling reply: error code and message, message id, and an optional download URL.
 */
package com.nordadex.kmp.networking.request

internal data class PollingResult(
    val errorCode: Int,
    val errorMsg: String,
    val msgId: String,
    val downloadUrl: String?
)
