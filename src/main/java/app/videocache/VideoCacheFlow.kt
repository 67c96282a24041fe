/*
 * Sets up a proxy cache session whose chain runs LocalCacheChain, then DispatchChain, then
 * FileCacheHandleChain, the last using a file storage pool on fixed-slice storage. createChain
 * returns that same chain, and stop closes the pool's file storage and slice pool after the base
 * stop.
 */
package app.videocache

import android.content.Context
import com.renvozo.lib.videocache3.cache.FileStoragePool
import com.renvozo.lib.videocache3.cache.FixedSliceFileStorage
import com.renvozo.lib.videocache3.chain.Chain
import com.renvozo.lib.videocache3.chain.DispatchChain
import com.renvozo.lib.videocache3.chain.FileCacheHandleChain
import com.renvozo.lib.videocache3.chain.LocalCacheChain
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import video.cache.config.VideoCacheConfig

class VideoCacheFlow(
    context: Context,
    sourceUrl: String,
    config: VideoCacheConfig
) : ProxyCacheSession(sourceUrl, config) {

    /**
     * One pool per session, handed only to the file-cache link.
     */
    @JvmField
    val cache = FileStoragePool(FixedSliceFileStorage())

    @JvmField
    val chain: Chain

    init {
        // local cache -> dispatch -> file cache handling
        config.stats.let {
            val local = LocalCacheChain(context, this, it)
            val dispatchStart = DispatchChain(context, this, it)
            local.append(dispatchStart)
            val withoutCache = FileCacheHandleChain(context, this, cachePath, cache, it)
            dispatchStart.append(withoutCache)
            chain = withoutCache.findHead()
        }
    }

    override fun stop() {
        super.stop()
        if (VideoCacheLogger.isEnabled()) {
            VideoCacheLogger.logDebug("cacheFlow close NoDispatchCacheFlow")
        }
        // Both the file storage and the slice pool are closed here.
        cache.fileStorage.close()
        cache.slicePool.value.close()
    }

    override fun createChain(): Chain {
        return chain
    }
}
