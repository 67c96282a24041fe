/*
 * When run, lowers the stored client's pending count by one and then asks that client to retry the
 * task for its writer.
 */
package com.renvozo.lib.videocache3.main

import app.videocache.FlowTask
import app.videocache.SocketDataWriter

internal class ForceRetryAction(
    private val socketClient: VideoSocketClient,
    private val socketDataWriter: SocketDataWriter,
    private val task: FlowTask
) : (VideoSocketClient) -> Unit {
    override fun invoke(it: VideoSocketClient) {
        socketClient.pendingCount.decrementAndGet()
        socketClient.retryTask(socketDataWriter, task)
    }
}
