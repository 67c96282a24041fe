/*
 * Chooses which ProxyCacheSession subclass serves a source URL, from its prefix and three flags.
 */
package app.videocache

import android.content.Context
import kotlin.jvm.JvmStatic
import video.cache.config.VideoCacheConfig

object ProxyCacheFactory {

    @JvmStatic
    fun create(
        context: Context,
        proxyServer: VideoCacheConfig,
        sourceUrl: String,
        dispatch: Boolean,
        cacheFlow: Boolean,
        dispatchCacheFlow: Boolean
    ): ProxyCacheSession {
        // The case-sensitive "Local" prefix wins over every flag. Otherwise cacheFlow false gives
        // ChainProxyCache; cacheFlow true with dispatchCacheFlow false gives CdnCacheFlow; both
        // true gives DispatchProxyCache when dispatch is set and VideoCacheFlow when not.
        return if (sourceUrl.startsWith("Local")) {
            LocalProxyCache(context, sourceUrl, proxyServer)
        } else if (cacheFlow) {
            if (dispatchCacheFlow) {
                if (dispatch) {
                    DispatchProxyCache(context, sourceUrl, proxyServer)
                } else {
                    VideoCacheFlow(context, sourceUrl, proxyServer)
                }
            } else {
                CdnCacheFlow(context, sourceUrl, proxyServer, dispatch)
            }
        } else {
            ChainProxyCache(context, sourceUrl, proxyServer, dispatch)
        }
    }
}
