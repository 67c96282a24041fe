/*
 * Builds a failure log line from a CloudException when invoked: a fixed prefix followed by the
 * exception's string form.
 */
package com.nordadex.kmp.networking.request

/**
 * description: cloud processing failed message
 */
internal class CloudProcessingFailedMessage(private val exception: CloudException) :
    () -> String {
    override fun invoke(): String = "cloud processing failure: $exception"
}
