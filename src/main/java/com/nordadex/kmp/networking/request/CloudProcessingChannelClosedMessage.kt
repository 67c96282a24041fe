package com.nordadex.kmp.networking.request

/**
 * description: cloud processing channel closed message
 */
internal object CloudProcessingChannelClosedMessage : () -> String {
    /**
     * A singleton because it carries no state.
     */
    override fun invoke() = "cloud processing channel closed"
}
