package com.renvozo.lib.videocache3.main

/**
 * Gives the URL a player should open for a video: the proxy's local address when the video goes
 * through the cache, or the video's own URL. The callback runs before the call returns.
 */
interface CacheEntry {
    fun requestProxyUrl(request: Request, callback: (String) -> Unit)
}
