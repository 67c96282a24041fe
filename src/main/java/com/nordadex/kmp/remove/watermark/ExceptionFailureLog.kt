/*
 * Formats the log line for an unexpected exception using the exception's string form.
 */
package com.nordadex.kmp.remove.watermark

internal class ExceptionFailureLog(
    private val e: Exception,
) : () -> String {
    override fun invoke(): String {
        return "Video remove watermark failure: $e"
    }
}
