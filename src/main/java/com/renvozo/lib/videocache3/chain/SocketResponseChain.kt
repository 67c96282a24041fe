package com.renvozo.lib.videocache3.chain

import android.content.Context
import app.videocache.ChainCallback
import app.videocache.ProxyCacheSession
import app.videocache.SocketDataWriter
import com.renvozo.lib.videocache3.util.UrlKeyProvider

/**
 * The last link: makes sure everything sent reached the player, then reports success.
 */
class SocketResponseChain(
    context: Context,
    lifecycle: ProxyCacheSession,
    fileNameGenerator: UrlKeyProvider
) : Chain(context, lifecycle, fileNameGenerator) {

    override val name: String?
        get() = "SocketResponseChain"

    override fun process(params: ChainParams, socketDataWriter: SocketDataWriter, callback: ChainCallback) {
        lifecycle.onChainStart(this)
        if (isInterrupted()) {
            lifecycle.onChainComplete(this)
            callback.onFinish()
            return
        }
        if (socketDataWriter.isOpen) {
            socketDataWriter.flush()
        }
        lifecycle.onChainComplete(this)
        callback.onSuccess()
    }
}
