package com.nordadex.kmp.networking.request

/**
 * description: cloud processing exception message
 */
internal class CloudProcessingExceptionMessage(private val e: Exception) : () -> String {
    /**
     * Same "cloud processing failure" prefix as the other failure suppliers.
     */
    override fun invoke(): String = "cloud processing failure: $e"
}
