/*
 * Wraps a receiver lambda as a Runnable that runs it against the given client.
 */
package com.renvozo.lib.videocache3.main

class BlockRunnable(
    private val block: VideoSocketClient.() -> Unit,
    private val owner: VideoSocketClient,
) : Runnable {
    override fun run() {
        block(owner)
    }
}
