/*
 * Carries a request reply: error code and message, plus an optional message id.
 */
package com.nordadex.kmp.networking.request

internal data class RequestResult(
    val errorCode: Int,
    val errorMsg: String,
    val msgId: String?
)
