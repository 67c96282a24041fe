/*
 * Formats the log line for a request that came back with a nonzero error code.
 */
package com.nordadex.kmp.remove.watermark

internal class RequestFailureLog(
    private val exception: RemoveWatermarkException,
) : () -> String {
    override fun invoke(): String {
        return "Video remove watermark failure: $exception"
    }
}
