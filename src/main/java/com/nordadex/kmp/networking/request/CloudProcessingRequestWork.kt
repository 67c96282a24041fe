package com.nordadex.kmp.networking.request

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

/**
 * description: cloud processing request work
 */
internal class CloudProcessingRequestWork(
    private val typedRequest: TypedRequest<Any?>,
    private val channel: Channel<Any?>,
    private val videoUrl: String,
    private val customParams: Any?,
    private val pollingTimes: Int,
    private val pollingInterval: Long
) {
    /**
     * This always closes the channel on exit, so a receiver's loop ends after either CloudStarted or
     * CloudFailure.
     */
    suspend operator fun CoroutineScope.invoke() {
        try {
            channel.send(CloudStarted())
        } catch (e: Exception) {
            // This is reached only if sending CloudStarted threw.
            channel.send(CloudFailure(e))
        } finally {
            channel.close()
        }
    }
}
