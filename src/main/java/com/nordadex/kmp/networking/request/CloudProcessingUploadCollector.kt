/*
 * Pushes upload progress counts into the shared channel as UploadProgress values.
 */
package com.nordadex.kmp.networking.request

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.trySendBlocking

/**
 * description: cloud processing upload progress collector
 */
internal class CloudProcessingUploadCollector(private val channel: Channel<Any?>) {

    suspend fun invoke(
        bytesSentTotal: Long,
        contentLength: Long
    ) {
        // trySendBlocking waits for room in the channel; its result is not checked, so a report
        // sent to a closed channel is dropped.
        channel.trySendBlocking(UploadProgress(bytesSentTotal, contentLength))
    }
}
