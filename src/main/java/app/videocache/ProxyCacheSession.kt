/*
 * Base for per-URL sessions: it derives a cache key and a cache path from the URL's path at
 * construction, and subclasses supply the chain through createChain(). process() clears the
 * chain's interruption, registers cachePath with the config's evictor and runs the chain with a
 * disk-backed video info cache. onChainStart and onChainComplete report a statistic and arm or
 * cancel a chain timeout, while stop() undoes the evictor registration and interrupts the chain
 * with -1.
 */
package app.videocache

import com.renvozo.lib.videocache3.cache.info.DbVideoInfoCache
import com.renvozo.lib.videocache3.cache.info.DiskVideoInfoCache
import com.renvozo.lib.videocache3.cache.info.IVideoInfoCache
import com.renvozo.lib.videocache3.chain.Chain
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.statistic.StatisticManager
import com.renvozo.lib.videocache3.util.UrlUtils
import app.debug.trace.TimeoutScheduler
import request.HttpRequestInfo
import request.SourceInfo
import video.cache.config.VideoCacheConfig
import java.io.File
import java.io.FileNotFoundException

/**
 * proxy service 会给每个视频提供一个缓存类
 */
abstract class ProxyCacheSession(
    sourceUrl: String,
    protected val proxyServerBuilder: VideoCacheConfig
) {

    val sourceInfo = SourceInfo().apply { url = sourceUrl }
    /**
     * cacheKey and cachePath come from the same UrlUtils.extractPath result, so the statistics key
     * and the cache location both follow the URL path.
     */
    val cacheKey: String = UrlUtils.extractPath(sourceUrl)
    val cachePath: String = proxyServerBuilder.cacheDir.path + File.separator +
            UrlUtils.extractPath(sourceUrl)

    @Throws(FileNotFoundException::class)
    fun process(
        task: FlowTask,
        socketDataWriter: SocketDataWriter,
        processCompleteCallback: ChainCallback
    ) {
        if (VideoCacheLogger.isEnabled()) {
            VideoCacheLogger.logDebug("CacheFlow start to get lock ")
        }
        val chain = createChain()
        // Called before running, so an interruption left on a reused chain, such as the one stop()
        // sets, does not carry into this request.
        chain.clearInterruption()

        // Paired with evictor.release() in stop(); both build a File from the same cachePath.
        proxyServerBuilder.evictor.track(File(cachePath))

        val httpRequestInfo = HttpRequestInfo(sourceInfo.url)
        // process always asks for DISK, so getCache returns a DiskVideoInfoCache over cachePath
        // here and the DB branch is never reached from this class.
        chain.process(
            Chain.ChainParams(
                httpRequestInfo,
                task.videoDataBean,
                task,
                getCache(IVideoInfoCache.Mode.DISK)
            ),
            socketDataWriter,
            processCompleteCallback
        )
        if (VideoCacheLogger.isEnabled()) {
            VideoCacheLogger.logInfo("DispatchCacheFlow process done. interrupted? ${chain.isInterrupted()}")
        }
        if (VideoCacheLogger.isEnabled()) {
            VideoCacheLogger.logInfo("CacheFlow release the lock ")
        }
    }

    private fun getCache(mode: IVideoInfoCache.Mode): IVideoInfoCache =
        if (mode == IVideoInfoCache.Mode.DB)
            DbVideoInfoCache()
        else
            DiskVideoInfoCache(cachePath)

    abstract fun createChain(): Chain

    fun onChainStart(chain: Chain) {
        reportStatistic(
            cacheKey, chain.name.orEmpty(), true
        )
        // The timeout is scheduled only when TimeoutScheduler has a handler; onChainComplete
        // checks the same condition before cancelling.
        if (TimeoutScheduler.handler != null) {
            TimeoutScheduler.scheduleTimeout(chain, chain.name.orEmpty())
        }
        if (VideoCacheLogger.isEnabled()) {
            VideoCacheLogger.logDebug("---- cacheFlow chain $chain start ")
        }
    }

    fun onChainComplete(chain: Chain) {
        reportStatistic(
            cacheKey, chain.name.orEmpty(), false
        )
        if (TimeoutScheduler.handler != null) {
            TimeoutScheduler.cancelTimeout(chain)
        }
        if (VideoCacheLogger.isEnabled()) {
            VideoCacheLogger.logInfo("---- cacheFlow chain $chain complete ")
        }
    }

    fun onChainInterrupted(chain: Chain, flowCallback: ChainCallback) {
        if (VideoCacheLogger.isEnabled()) {
            VideoCacheLogger.logInfo("---- chain $chain is interrupted , and signal is 0")
        }
    }

    /**
     * Subclasses that override stop(), such as DispatchProxyCache, call this first.
     */
    open fun stop() {
        proxyServerBuilder.evictor.release(File(cachePath))
        createChain().interrupt(-1)
    }

    companion object {
        /**
         * Does nothing when StatisticManager has no statistic for url. Only the first two
         * characters of flowType are kept: "abc" becomes "ab", "x" stays "x" and an empty name
         * stays empty.
         */
        fun reportStatistic(url: String, flowType: String, start: Boolean) {
            StatisticManager.getStatistic(url)?.run {
                // activity 1 marks a chain start, 3 its completion
                appendActivity(
                    if (start) {
                        1
                    } else {
                        3
                    }, flowType.substring(0, Math.min(2, flowType.length))
                )
            }
        }
    }
}
