package com.renvozo.lib.videocache3.chain

import android.content.Context
import app.videocache.ChainCallback
import app.videocache.ProxyCacheSession
import app.videocache.SocketDataWriter
import com.renvozo.lib.videocache3.dispatch.DispatchControllerV2
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.main.VideoResolution
import com.renvozo.lib.videocache3.util.UrlKeyProvider

/**
 * Picks the encoding to play: the URL the dispatch service gave for the preferred resolution
 * (720p), or the source URL when it gave none; the next links fetch that URL.
 */
class DispatchChain(
    context: Context,
    lifecycle: ProxyCacheSession,
    fileNameGenerator: UrlKeyProvider
) : Chain(context, lifecycle, fileNameGenerator) {

    override val name: String?
        get() = "DispatchChain"

    override fun process(params: ChainParams, socketDataWriter: SocketDataWriter, callback: ChainCallback) {
        lifecycle.onChainStart(this)
        if (isInterrupted()) {
            lifecycle.onChainComplete(this)
            callback.onFinish()
            return
        }
        val playUrl = DispatchControllerV2.UrlResolver.resolveUrl(
            params.videoUrl.sourceUrl, params.videoDataBean, VideoResolution.VIDEO_720
        )
        if (VideoCacheLogger.isEnabled()) VideoCacheLogger.logDebug("cacheFlow DispatchChain play url $playUrl")
        params.videoUrl.playUrl = playUrl
        params.videoUrl.requestUrl = playUrl
        lifecycle.onChainComplete(this)
        next?.process(params, socketDataWriter, callback)
    }
}
