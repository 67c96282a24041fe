/*
 * Turns a video URL into a proxied URL through a cache entry. An entry set with setProxyServer
 * takes priority. Otherwise a default VideoSocketServer is created lazily, only once under
 * double-checked locking, from CacheRegistry.redirectConfig with caching disabled.
 */
package com.renvozo.mtplayer

import com.renvozo.lib.videocache3.main.CacheEntry
import com.renvozo.lib.videocache3.main.CacheRegistry
import com.renvozo.lib.videocache3.main.Request
import com.renvozo.lib.videocache3.main.VideoSocketServer
import video.cache.config.VideoCacheConfig

open class MTPlayerProxy {
    companion object {
        private var proxyServer: CacheEntry? = null

        /**
         * Marked volatile so the double-checked initialization publishes a fully built server to
         * other threads.
         */
        @Volatile
        private var defaultProxyServer: CacheEntry? = null

        @JvmStatic
        var isEnableHttpProxy = false

        @JvmStatic
        fun setProxyServer(preAds: CacheEntry?) {
            proxyServer = preAds
        }

        private val currentProxyServer: CacheEntry?
            get() {
                if (proxyServer != null) {
                    return proxyServer
                } else if (defaultProxyServer == null) {
                    synchronized(MTPlayerProxy::class.java) {
                        if (defaultProxyServer == null)
                        {
                            // Without a redirect config the getter returns null, so getProxyUrl
                            // returns the original URL, and creation is tried again on the next
                            // call.
                            val config = CacheRegistry.redirectConfig ?: return null
                            val builder = VideoCacheConfig.Builder(config.context)
                            builder.enabled = false
                            val cacheConfig = VideoCacheConfig(builder)
                            defaultProxyServer = VideoSocketServer(config.context, cacheConfig)
                        }
                    }
                }
                return defaultProxyServer
            }

        @JvmStatic
        fun getProxyUrl(url: String): String {
            val cacheEntry = currentProxyServer ?: return url
            val request: Request = Request(Request.Builder(url))
            var proxyUrl = url
            // proxyUrl changes only if requestProxyUrl calls the callback before returning;
            // otherwise the original URL is returned.
            cacheEntry.requestProxyUrl(request) { cacheUrl -> proxyUrl = cacheUrl }
            return proxyUrl
        }
    }
}
