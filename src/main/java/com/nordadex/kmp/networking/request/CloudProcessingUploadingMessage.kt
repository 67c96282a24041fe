/*
 * Builds the upload progress log line only when invoked, e.g. (100, 400) gives 100/400.
 */
package com.nordadex.kmp.networking.request

/**
 * description: cloud processing uploading message
 */
internal class CloudProcessingUploadingMessage(
    private val bytesSentTotal: Long,
    private val contentLength: Long
) : () -> String {

    override fun invoke(): String = "cloud processing uploading: $bytesSentTotal/$contentLength"
}
