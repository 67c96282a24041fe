/*
 * Publishes each upload progress event as an Uploading status on a shared state flow and logs its
 * byte counts.
 */
package com.lormeren.video.data.repository.rmwatermark

import com.lormeren.video.data.datasource.api.storage.UploadState
import kotlinx.coroutines.flow.MutableStateFlow
import logging.LoggerProvider

private class UploadingProgressHandler(
    private val uploadingFlow: MutableStateFlow<RemoveWatermarkStatus>,
) {

    private companion object {

        const val TAG = "VideoRemoveWatermarkRepository"
    }

    suspend operator fun invoke(progress: UploadState.Uploading) {
        // The status takes the running total, bytesSentTotal, as its sent count, paired with the
        // full content length.
        val bytesSent = progress.bytesSentTotal
        val contentLength = progress.contentLength
        // On a MutableStateFlow, tryEmit always succeeds without suspending. Each call overwrites
        // the previous progress value.
        uploadingFlow.tryEmit(RemoveWatermarkStatus.Uploading(bytesSent, contentLength))
        LoggerProvider.get().debug(TAG) { "Remove watermark uploading: $bytesSent/$contentLength" }
    }
}
