/*
 * Builds a failure log line from a CloudException when invoked, with the same prefix and format as
 * the failed message.
 */
package com.nordadex.kmp.networking.request

/**
 * description: cloud processing failure message
 */
internal class CloudProcessingFailureMessage(private val exception: CloudException) :
    () -> String {
    override fun invoke(): String = "cloud processing failure: $exception"
}
