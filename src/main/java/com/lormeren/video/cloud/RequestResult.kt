/*
 * Result of a request: a numeric error code, its message and an optional message id.
 */
package com.lormeren.video.cloud

data class RequestResult(
    val errorCode: Int,
    val errorMsg: String,
    val msgId: String?
)
