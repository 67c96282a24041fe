/*
 * Builds a dispatch session whose last link, FileCacheHandleChain, is given this session's
 * cachePath and a FileStoragePool over FixedSliceFileStorage. When VideoCacheLogger is enabled or
 * ActivityManager reports the monkey test tool driving the UI, it also creates an instance through
 * the CacheMethodHolder factory, calls its setter with "close" in init, its close method in stop()
 * and its release method in finalize(). stop() closes the file storage and slice pool in every
 * case, after the base class releases eviction tracking and interrupts the chain.
 */
package app.videocache

import android.app.ActivityManager
import android.content.Context
import com.renvozo.lib.videocache3.cache.FileSliceCachePool
import com.renvozo.lib.videocache3.cache.FileStoragePool
import com.renvozo.lib.videocache3.cache.FixedSliceFileStorage
import com.renvozo.lib.videocache3.chain.Chain
import com.renvozo.lib.videocache3.chain.DispatchV1Chain
import com.renvozo.lib.videocache3.chain.DispatchV2Chain
import com.renvozo.lib.videocache3.chain.FileCacheHandleChain
import com.renvozo.lib.videocache3.chain.QingCDNChain
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.util.CacheMethodHolder
import video.cache.config.VideoCacheConfig

/**
 * Session whose chain links DispatchV2Chain, QingCDNChain, DispatchV1Chain and
 * FileCacheHandleChain in that order through append().
 */
class DispatchProxyCache(
    context: Context,
    sourceUrl: String,
    proxyServer: VideoCacheConfig
) : ProxyCacheSession(sourceUrl, proxyServer) {

    private val chain: Chain
    /**
     * Owned by this session: handed to FileCacheHandleChain in init and closed in stop().
     */
    private val cache = FileStoragePool(FixedSliceFileStorage())

    private val cacheInvoker: CacheMethodHolder
    /**
     * Captured once in init; stop() and finalize() reuse this stored value, while
     * VideoCacheLogger.isEnabled() is read again each time.
     */
    private val isDebugMode: Boolean

    override fun createChain(): Chain = chain

    init {
        val urLkeyProvider = proxyServer.stats
        val factoryMethod = CacheMethodHolder.defaultFactoryMethod
        cacheInvoker = CacheMethodHolder(
            factoryMethod,
            CacheMethodHolder.defaultSetterMethod,
            CacheMethodHolder.defaultReleaseMethod,
            CacheMethodHolder.defaultCloseMethod
        )
        isDebugMode = ActivityManager.isUserAMonkey()
        if (VideoCacheLogger.isEnabled() || isDebugMode) {
            // A missing factory method leaves instance untouched; any exception from the factory
            // or the setter is caught and dropped, so construction goes on to build the chain.
            if (factoryMethod != null) {
                try {
                    cacheInvoker.instance = factoryMethod.invoke(null)
                } catch (e: Exception) {
                }
            }
            cacheInvoker?.run {
                instance?.let {
                    try {
                        cacheInvoker?.setterMethod?.invoke(it, "close")
                    } catch (e: Exception) {
                    }
                }
            }
        }

        val dispatchV2Chain = DispatchV2Chain(context, this, urLkeyProvider)
        val qingCDNChain = QingCDNChain(context, this, urLkeyProvider)
        dispatchV2Chain.append(qingCDNChain)
        val dispatchV1Chain = DispatchV1Chain(context, this, urLkeyProvider)
        qingCDNChain.append(dispatchV1Chain)
        val fileCacheFlow = FileCacheHandleChain(context, this, cachePath, cache, urLkeyProvider)
        dispatchV1Chain.append(fileCacheFlow)
        chain = fileCacheFlow.findHead()
    }

    override fun stop() {
        super.stop()
        if (VideoCacheLogger.isEnabled() || isDebugMode) {
            cacheInvoker?.run {
                instance?.let {
                    try {
                        closeMethod?.invoke(it)
                    } catch (e: Exception) {
                    }
                }
            }
            VideoCacheLogger.logDebug("cacheFlow close DispatchV2CacheFlow")
        }
        // Runs whether or not the gated block ran; the cast makes stop() throw ClassCastException
        // if slicePool.value is not a FileSliceCachePool.
        cache.fileStorage.close()
        (cache.slicePool.value as FileSliceCachePool).close()
    }

    /**
     * Invokes the release method only under the same gate; an exception from it is dropped.
     */
    protected fun finalize() {
        if (VideoCacheLogger.isEnabled() || isDebugMode) {
            cacheInvoker?.run {
                instance?.let {
                    try {
                        releaseMethod?.invoke(it)
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }
}
