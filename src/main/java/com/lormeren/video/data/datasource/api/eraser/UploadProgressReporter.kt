/*
 * Turns upload progress callbacks into channel messages, sending an UploadProgress with both byte
 * counts on each call.
 */
package com.lormeren.video.data.datasource.api.eraser

import com.lormeren.video.data.datasource.api.Completed
import com.lormeren.video.data.datasource.api.UploadProgress
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.trySendBlocking

internal class UploadProgressReporter(private val channel: SendChannel<Any?>) {
    suspend operator fun invoke(bytesSentTotal: Long, contentLength: Long) {
        channel.trySendBlocking(UploadProgress(bytesSentTotal, contentLength))
        // Only an exact match adds Completed: 500 of 500 does, 499 of 500 does not.
        if (bytesSentTotal == contentLength) {
            channel.trySendBlocking(Completed())
        }
    }
}
