package com.renvozo.lib.videocache3.main

import java.util.concurrent.ConcurrentHashMap
import video.cache.config.VideoCacheConfig

/** One proxy server per cache config. */
private val cacheEntries = ConcurrentHashMap<VideoCacheConfig, CacheEntry>()

@Volatile
private var lastVideoCacheConfig: VideoCacheConfig? = null

/** The cache config most recently handed to [of]; null before any. */
val CacheRegistry.videoCacheConfig: VideoCacheConfig?
    get() = lastVideoCacheConfig

/** The proxy server of this cache config, started on first use. */
fun CacheRegistry.of(config: VideoCacheConfig): CacheEntry {
    lastVideoCacheConfig = config
    return cacheEntries.getOrPut(config) { VideoSocketServer(config.context, config) }
}
