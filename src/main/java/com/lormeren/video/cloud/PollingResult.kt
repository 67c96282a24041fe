/*
 * Result of one poll; a non-null downloadUrl means the output is ready to download.
 */
package com.lormeren.video.cloud

data class PollingResult(
    val errorCode: Int,
    val errorMsg: String,
    val msgId: String,
    val downloadUrl: String?,
    val body: String?
)
