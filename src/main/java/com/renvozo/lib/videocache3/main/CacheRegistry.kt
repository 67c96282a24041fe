package com.renvozo.lib.videocache3.main

import video.cache.config.HttpRedirectConfig

/**
 * Process-wide settings of the video cache. The application registers the redirect handling at
 * start-up; the proxy and the HTTP helpers read it from here.
 */
object CacheRegistry {
    /** How moved (3xx) responses are retried; null until the application sets it. */
    @Volatile
    @JvmStatic
    var config: HttpRedirectConfig? = null

    /** The registered [config], under the name the proxy and header helpers read. */
    @JvmStatic
    val redirectConfig: HttpRedirectConfig?
        get() = config
}
