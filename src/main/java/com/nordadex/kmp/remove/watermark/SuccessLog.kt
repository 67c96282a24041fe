/*
 * Formats the success log line with only the size of the downloaded data, not its contents.
 */
package com.nordadex.kmp.remove.watermark

internal class SuccessLog(
    private val downloadBytes: ByteArray,
) : () -> String {
    override fun invoke(): String {
        return "Video remove watermark success: bytes = ${downloadBytes.size}"
    }
}
