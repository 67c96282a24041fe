package com.renvozo.lib.videocache3.chain

import android.content.Context
import app.videocache.ChainCallback
import app.videocache.ProxyCacheSession
import app.videocache.SocketDataWriter
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.util.HttpHeaderUtils
import com.renvozo.lib.videocache3.util.UrlKeyProvider

/**
 * Answers what needs no download: when the video's length is known from the info cache and the
 * player asks for a range that starts at or past the end, only the answer header is sent.
 * Everything else goes on to the next link.
 */
class LocalCacheChain(
    context: Context,
    lifecycle: ProxyCacheSession,
    fileNameGenerator: UrlKeyProvider
) : Chain(context, lifecycle, fileNameGenerator) {

    override val name: String?
        get() = "LocalCacheChain"

    override fun process(params: ChainParams, socketDataWriter: SocketDataWriter, callback: ChainCallback) {
        lifecycle.onChainStart(this)
        if (isInterrupted()) {
            lifecycle.onChainComplete(this)
            callback.onFinish()
            return
        }
        val task = params.flowTask
        val info = params.videoInfoCache.get(context, fileNameGenerator.computeKey(task.sourceUrl))
        if (info != null && info.length > 0 && task.httpGetRequest.start >= info.length) {
            if (VideoCacheLogger.isEnabled()) VideoCacheLogger.logDebug("cacheFlow LocalCacheChain range past end ${info.length}")
            HttpHeaderUtils.writeResponseHeader(socketDataWriter, task, info)
            lifecycle.onChainComplete(this)
            callback.onSuccess()
            return
        }
        lifecycle.onChainComplete(this)
        next?.process(params, socketDataWriter, callback)
    }
}
