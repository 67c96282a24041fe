package com.renvozo.lib.videocache3.chain

import android.content.Context
import app.videocache.ChainCallback
import app.videocache.ProxyCacheSession
import app.videocache.SocketDataWriter
import com.renvozo.lib.videocache3.dispatch.ForbiddenUrlRefresher
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.util.UrlKeyProvider
import com.renvozo.lib.videocache3.util.UrlUtils

/**
 * Swaps in a refreshed address: when the CDN refused the play URL before and a fresh one was
 * obtained (ForbiddenUrlRefresher), its path and query replace the old ones in the request URL.
 */
class DispatchV1Chain(
    context: Context,
    lifecycle: ProxyCacheSession,
    fileNameGenerator: UrlKeyProvider
) : Chain(context, lifecycle, fileNameGenerator) {

    override val name: String?
        get() = "DispatchV1Chain"

    override fun process(params: ChainParams, socketDataWriter: SocketDataWriter, callback: ChainCallback) {
        lifecycle.onChainStart(this)
        if (isInterrupted()) {
            lifecycle.onChainComplete(this)
            callback.onFinish()
            return
        }
        val requestUrl = params.videoUrl.requestUrl
        if (requestUrl != null) {
            val oldPathAndQuery = UrlUtils.getPathAndQuery(requestUrl)
            val refreshed = ForbiddenUrlRefresher.fileNameMap[oldPathAndQuery]
            if (refreshed != null) {
                params.videoUrl.requestUrl = requestUrl.replace(oldPathAndQuery, refreshed)
                if (VideoCacheLogger.isEnabled()) VideoCacheLogger.logDebug("cacheFlow DispatchV1Chain use refreshed ${params.videoUrl.requestUrl}")
            }
        }
        lifecycle.onChainComplete(this)
        next?.process(params, socketDataWriter, callback)
    }
}
