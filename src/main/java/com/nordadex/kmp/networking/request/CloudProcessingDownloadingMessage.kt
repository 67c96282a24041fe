/*
 * Builds the download progress log line only when invoked, e.g. (512, 2048) gives 512/2048.
 */
package com.nordadex.kmp.networking.request

/**
 * description: cloud processing downloading message
 */
internal class CloudProcessingDownloadingMessage(
    private val bytesSentTotal: Long,
    private val contentLength: Long
) : () -> String {

    override fun invoke(): String = "cloud processing downloading: $bytesSentTotal/$contentLength"
}
