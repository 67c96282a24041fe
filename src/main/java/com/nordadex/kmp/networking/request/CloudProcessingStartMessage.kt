package com.nordadex.kmp.networking.request

/**
 * description: cloud processing start message
 */
internal class CloudProcessingStartMessage(private val videoUrl: String) : () -> String {

    /**
     * The text is built only when this supplier is invoked, not at construction.
     */
    override fun invoke(): String = "cloud processing start: url = $videoUrl"
}
