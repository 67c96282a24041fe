package com.lormeren.video.cloud

/**
 * The server side of a cloud processing request: hands the media over, polls for the result and
 * downloads it.
 */
interface CloudClient<Body> {
    /** Submits the media at url with the request's parameters; returns the task id. */
    suspend fun processing(
        url: String,
        customParams: Body,
        requiresPremium: Boolean,
        reporter: CloudReporter,
        onUpload: suspend (Long, Long) -> Unit,
    ): String

    /** One poll of the task; a result with a downloadUrl is finished. */
    suspend fun polling(taskId: String, requiresPremium: Boolean, reporter: CloudReporter): PollingResult

    suspend fun download(url: String, reporter: CloudReporter, onDownload: suspend (Long, Long) -> Unit): ByteArray
}
