/*
 * Wraps one Puff upload as a channelFlow of UploadState. It checks the local file, builds the
 * upload bean, emits Start, enqueues the call with PuffUploadCallback as its producer, and
 * suspends until that callback closes the channel.
 */
package com.lormeren.video.data.datasource.api.storage

import com.renvozo.puff.PuffFileType
import kotlinx.coroutines.channels.awaitClose
import java.io.File

internal fun puffUploadFlow(
    helper: PuffUploadHelper,
    localFilePath: String,
    filepath: String,
    uid: String,
    accessToken: String,
) = kotlinx.coroutines.flow.channelFlow {
    // Thrown inside the flow, so the collector gets an exception rather than a Failure state.
    val puff = helper.puffClient
        ?: throw IllegalStateException("PuffUploadHelper not initialized. Call init() first.")
    val file = File(localFilePath)
    if (!file.exists()) {
        trySend(UploadState.Failure(filepath, IllegalStateException("File not exist: $localFilePath")))
        close()
        return@channelFlow
    }

    // A file without an extension is typed as bin.
    val extension = file.extension.ifEmpty { "bin" }
    val fileType = PuffFileType("aigc", extension.lowercase())

    val bean = puff.newPuffBean("AirVid", localFilePath, fileType, uid, accessToken)
    trySend(UploadState.Start(filepath))

    val call = puff.newCall(bean)
    call.enqueue(PuffUploadCallback(this, filepath, file))

    // If the collector cancels, the in-flight call is cancelled too.
    awaitClose { call.cancel() }

}
