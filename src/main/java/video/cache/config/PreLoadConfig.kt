package video.cache.config

import com.renvozo.lib.videocache3.main.DownloadConfig

/**
 * Marks a cache task as a preload: it loads the range of its DownloadConfig into the cache instead
 * of answering a player.
 */
class PreLoadConfig(val downloadConfig: DownloadConfig)
