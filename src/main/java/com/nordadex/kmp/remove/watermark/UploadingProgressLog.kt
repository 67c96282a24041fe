/*
 * Builds a log line that shows uploaded bytes against the total length, for example "uploading:
 * 1024/4096".
 */
package com.nordadex.kmp.remove.watermark

internal class UploadingProgressLog(
    private val bytesSentTotal: Long,
    private val contentLength: Long,
) : () -> String {
    override fun invoke(): String {
        return "Video remove watermark uploading: $bytesSentTotal/$contentLength"
    }
}
