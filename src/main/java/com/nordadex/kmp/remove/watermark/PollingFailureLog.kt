/*
 * Formats the log line for a polling result that ended with a nonzero error code.
 */
package com.nordadex.kmp.remove.watermark

internal class PollingFailureLog(
    private val exception: RemoveWatermarkException,
) : () -> String {
    override fun invoke(): String {
        return "Video remove watermark failure: $exception"
    }
}
