/*
 * Holds one parsed status reply from the polling endpoint, tagged with its msgId.
 */
package com.nordadex.kmp.remove.watermark

data class PollingResult(
    val errorCode: Int,
    val errorMsg: String,
    val msgId: String,
    val downloadUrl: String?,
    val hasWatermark: Boolean
)
