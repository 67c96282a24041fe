/*
 * Formats the log line for a job that finished but found no watermark.
 */
package com.nordadex.kmp.remove.watermark

internal class WatermarkNotFoundFailureLog(
    private val exception: WatermarkNotFoundException,
) : () -> String {
    override fun invoke(): String {
        return "Video remove watermark failure: $exception"
    }
}
