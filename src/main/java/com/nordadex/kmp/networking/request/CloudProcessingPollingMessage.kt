package com.nordadex.kmp.networking.request

/**
 * description: cloud processing polling message
 */
internal class CloudProcessingPollingMessage(private val times: Int) : () -> String {

    /**
     * Prints the count as given, e.g. "polling: times = 3".
     */
    override fun invoke(): String = "cloud processing polling: times = $times"
}
