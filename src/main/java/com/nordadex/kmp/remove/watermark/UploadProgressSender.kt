/*
 * Pushes one upload progress update into the result channel, and logs it only when the channel
 * accepts it.
 */
package com.nordadex.kmp.remove.watermark

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.onSuccess
import kotlinx.coroutines.channels.trySendBlocking

internal suspend fun VideoRemoveWatermark.sendUploadProgress(
    channel: Channel<Any>,
    bytesSentTotal: Long,
    contentLength: Long,
) {
    // trySendBlocking blocks the thread rather than suspending, and on a closed channel it fails,
    // so the log is skipped.
    channel.trySendBlocking(
        UploadProgress(bytesSentTotal, contentLength),
    ).onSuccess {
        log(UploadingProgressLog(bytesSentTotal, contentLength))
    }
}
