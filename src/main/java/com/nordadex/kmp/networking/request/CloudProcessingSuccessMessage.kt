/*
 * Builds a success log line that reports only the byte count, e.g. a 3-byte array gives bytes = 3.
 */
package com.nordadex.kmp.networking.request

/**
 * description: cloud processing success message
 */
internal class CloudProcessingSuccessMessage(private val downloadBytes: ByteArray) :
    () -> String {
    override fun invoke(): String = "cloud processing success: bytes = ${downloadBytes.size}"
}
