package com.lormeren.video.cloud

import kotlinx.coroutines.channels.d_2
import kotlinx.coroutines.channels.onSuccess
import kotlinx.coroutines.channels.trySendBlocking

/**
 * trySendBlocking blocks the calling thread instead of suspending, and the log runs only after a
 * successful send.
 */
internal fun downloadProgressSender(channel: d_2<Any>): suspend (Long, Long) -> Unit = { downloadedBytes: Long, totalBytes: Long ->
    channel.trySendBlocking(DownloadProgress(downloadedBytes, totalBytes)).onSuccess {
        Log.d(LogEvent.CLOUD_PROCESSING, "cloud processing downloading: $downloadedBytes/$totalBytes")
    }
}
