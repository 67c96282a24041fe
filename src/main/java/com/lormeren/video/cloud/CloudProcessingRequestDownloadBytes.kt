/*
 * Builds a download progress callback that pushes each downloaded/total byte pair into the
 * processing channel as a DownloadProgress event.
 */
package com.lormeren.video.cloud

import android.util.Log
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.onSuccess
import kotlinx.coroutines.channels.trySendBlocking

internal fun downloadProgressSender(channel: SendChannel<Any>): suspend (Long, Long) -> Unit = { downloadedBytes: Long, totalBytes: Long ->
    channel.trySendBlocking(DownloadProgress(downloadedBytes, totalBytes)).onSuccess {
        Log.d(LogEvent.CLOUD_PROCESSING, "cloud processing downloading: $downloadedBytes/$totalBytes")
    }
}
