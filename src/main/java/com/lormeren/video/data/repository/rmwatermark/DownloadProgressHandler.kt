/*
 * Publishes each DownloadProgress as a Downloading status on a shared state flow and logs its byte
 * counts.
 */
package com.lormeren.video.data.repository.rmwatermark

import com.nordadex.kmp.remove.watermark.DownloadProgress
import kotlinx.coroutines.flow.MutableStateFlow
import logging.LoggerProvider

private class DownloadProgressHandler(
    private val downloadingFlow: MutableStateFlow<RemoveWatermarkStatus>,
) {

    private companion object {

        const val TAG = "VideoRemoveWatermarkRepository"
    }

    suspend operator fun invoke(progress: DownloadProgress) {
        val bytesSent = progress.bytesSent
        val contentLength = progress.contentLength
        // On a MutableStateFlow, tryEmit never fails or suspends. It replaces the current value,
        // so slow collectors see only the latest progress.
        downloadingFlow.tryEmit(RemoveWatermarkStatus.Downloading(bytesSent, contentLength))
        LoggerProvider.get().debug(TAG) { "Remove watermark downloading: $bytesSent/$contentLength" }
    }
}
