/*
 * Holds the parsed reply to an image submission, including the msgId used for polling.
 */
package com.nordadex.kmp.remove.watermark

data class RequestResult(
    val errorCode: Int,
    val errorMsg: String,
    val msgId: String?
)
