/*
 * Runs one watermark-removal job. It reads the video duration, uploads the media through the
 * repository, asks the repository to strip the watermark from the uploaded copy, and then deletes
 * the uploaded file. Statuses go into the shared stateFlow, which uploadMedia also receives, in a
 * fixed order: upload states, Idle, request statuses, then Success or Failure.
 */
package com.lormeren.video.data.repository.rmwatermark

import android.net.Uri
import com.lormeren.video.analytics.VideoDurationReader
import com.lormeren.video.data.datasource.api.storage.UploadState
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.kmp.remove.watermark.Failure
import com.nordadex.kmp.remove.watermark.Success
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import app.log.logWithStackTrace
import logging.LoggerProvider

internal class RemoveWatermarkTask(
    private val repository: RemoveWatermarkRepository,
    private val mediaType: MediaType,
    private val uri: Uri,
    private val scope: CoroutineScope,
    private val stateFlow: MutableStateFlow<RemoveWatermarkStatus>,
) {

    private companion object {

        const val TAG = "VideoRemoveWatermarkRepository"

        fun getProcessingMessage(): String = "Remove watermark processing"
    }

    private val cloudStorageRepository
        get() = repository.cloudStorageRepository

    suspend operator fun invoke() {
        // The duration is read before the upload and only for videos. Other media types pass 0 ms
        // to the removal request.
        val videoDurationMs = if (mediaType == MediaType.VIDEO) {
            VideoDurationReader.readMs(uri)
        } else {
            0L
        }
        // A Failure ends the task without calling deleteFile. Only the Success path below reaches
        // the cleanup.
        val terminal = repository.uploadMedia(scope, mediaType, uri, stateFlow)
        when (terminal) {
            is UploadState.Failure -> {
                stateFlow.value = RemoveWatermarkStatus.Failure(terminal.exception)
                LoggerProvider.get().logWithStackTrace(TAG, "Remove watermark failure:", terminal.exception)
            }
            else -> {
                // Replaces the last upload status with Idle before the removal request starts
                // writing its own statuses.
                stateFlow.emit(RemoveWatermarkStatus.Idle())
                LoggerProvider.get().debug(TAG) { getProcessingMessage() }
                // Any terminal state other than Failure must be Success. Anything else throws
                // IllegalStateException before the try block, so no deletion runs.
                check(terminal is UploadState.Success)
                val uploadedDownloadUrl = terminal.downloadUri.toString()
                val uploadedFilepath = terminal.filepath
                try {
                    val removeWatermarkResult = repository.requestRemoveWatermark(
                        scope, mediaType, uploadedDownloadUrl, stateFlow, videoDurationMs,
                    )
                    // A result that is neither Failure nor Success throws, but the finally block
                    // still deletes the upload.
                    when (removeWatermarkResult) {
                        is Failure -> {
                            stateFlow.value = RemoveWatermarkStatus.Failure(removeWatermarkResult.exception)
                            LoggerProvider.get().logWithStackTrace(TAG, "Remove watermark failure:", removeWatermarkResult.exception)
                        }
                        is Success -> {
                            stateFlow.emit(RemoveWatermarkStatus.Success(removeWatermarkResult.downloadUrl, removeWatermarkResult.data))
                            LoggerProvider.get().debug(TAG) {
                                "Remove watermark success: downloadUrl = ${removeWatermarkResult.downloadUrl}, bytes = ${removeWatermarkResult.data.size}"
                            }
                        }
                        else -> throw IllegalStateException("Check failed.")
                    }
                } finally {
                    // Clean up the uploaded file on every outcome
                    withContext(NonCancellable) {
                        // NonCancellable lets the deletion suspend and finish even while the
                        // task's coroutine is being cancelled.
                        cloudStorageRepository.deleteFile(uploadedFilepath)
                    }
                }
            }
        }
    }
}
