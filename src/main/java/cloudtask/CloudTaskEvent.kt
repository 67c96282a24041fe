package cloudtask

import com.nordadex.androidx.arch.core.data.datasource.media.MediaType

/**
 * What a cloud AI task reports while it runs: the start, the upload, the polling, the download of
 * the result and the end. The cloud gateways send these; the repositories and the task list map
 * them to their own progress types.
 */
sealed class CloudTaskEvent {

    /** The request has been handed to the cloud service. */
    class Queued : CloudTaskEvent()

    /** The task is accepted and nothing has been transferred yet. */
    class Idle : CloudTaskEvent()

    /** Nothing to report. */
    object Empty : CloudTaskEvent()

    /** The task waits in the service's queue. */
    object Pending : CloudTaskEvent()

    /** Upload progress: [bytesSentTotal] of [contentLength]; the SDK's percent counts against 100. */
    class Progress(val bytesSentTotal: Long, val contentLength: Long) : CloudTaskEvent() {
        constructor(progress: Int) : this(progress.toLong(), 100L)
    }

    /** Progress of the local preparation and upload: [uploadedBytes] of [totalBytes]. */
    class Completed(uploadedBytes: Long, totalBytes: Long) : CloudTaskEvent() {
        val bytesSentTotal: Long = uploadedBytes
        val contentLength: Long = totalBytes
        val nativeFrameMillis: Long get() = bytesSentTotal
        val nativeTotalMillis: Long get() = contentLength
    }

    /** The service processes the task; [progress] runs from 0 to 1. */
    class Running(val progress: Float, val forecastTimeSec: Int? = null) : CloudTaskEvent() {
        val totalProgress: Float get() = progress
    }

    /** The service gave the task this id. */
    class Cancelled(val taskId: String) : CloudTaskEvent()

    /** A status poll failed; [times] counts the failures so far. */
    class Failed(val times: Int) : CloudTaskEvent()

    /** The result is ready under [taskId]. */
    class Result(val taskId: String) : CloudTaskEvent()

    /** The result can be fetched from [url]. */
    class Result2(val url: String) : CloudTaskEvent()

    /** The download of the result from [url] starts. */
    class DownloadStart(val url: String) : CloudTaskEvent()

    /** The result itself. */
    class Output(
        val bytes: ByteArray,
        val mediaType: MediaType? = null,
        val localPreviewPath: String? = null,
    ) : CloudTaskEvent() {
        val data: ByteArray get() = bytes
        val localPath: String? get() = localPreviewPath
    }

    /** The task ended with [exception]. */
    class Error(val exception: Exception) : CloudTaskEvent()
}
