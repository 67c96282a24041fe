/*
 * Builds a log line that shows downloaded bytes against the total length, for example
 * "downloading: 512/2048".
 */
package com.nordadex.kmp.remove.watermark

internal class DownloadingProgressLog(
    private val bytesSentTotal: Long,
    private val contentLength: Long,
) : () -> String {
    override fun invoke(): String {
        return "Video remove watermark downloading: $bytesSentTotal/$contentLength"
    }
}
