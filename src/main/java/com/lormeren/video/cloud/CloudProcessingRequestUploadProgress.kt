/*
 * Builds an upload progress callback that pushes each uploaded/total byte pair into the processing
 * channel as an UploadProgress event.
 */
package com.lormeren.video.cloud

import android.util.Log
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.onSuccess
import kotlinx.coroutines.channels.trySendBlocking

internal fun uploadProgressSender(channel: SendChannel<Any>): suspend (Long, Long) -> Unit = { uploadedBytes: Long, totalBytes: Long ->
    channel.trySendBlocking(UploadProgress(uploadedBytes, totalBytes)).onSuccess {
        Log.d(LogEvent.CLOUD_PROCESSING, "cloud processing uploading: $uploadedBytes/$totalBytes")
    }
}
