/*
 * Models upload progress as a sealed hierarchy. Success and Failure share TerminalState, so one
 * when branch can match either ending.
 */
package com.lormeren.video.data.datasource.api.storage

import android.net.Uri

sealed interface UploadState {
    data class Start(val filepath: String) : UploadState

    /**
     * S3 uploads fill these from bytesCurrent and bytesTotal.
     */
    data class Uploading(
        val filepath: String,
        val bytesSentTotal: Long,
        val contentLength: Long
    ) : UploadState

    data class Paused(val filepath: String) : UploadState
    sealed interface TerminalState : UploadState
    data class Success(
        val filepath: String,
        val downloadUri: Uri
    ) : TerminalState

    data class Failure(
        val filepath: String,
        val exception: Exception
    ) : TerminalState
}
