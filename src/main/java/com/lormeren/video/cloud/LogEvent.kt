package com.lormeren.video.cloud

/** Tags of the cloud processing log lines. */
object LogEvent {
    const val CLOUD_PROCESSING = "CloudProcessing"
    const val URL_HASH = "UrlHash"
}
