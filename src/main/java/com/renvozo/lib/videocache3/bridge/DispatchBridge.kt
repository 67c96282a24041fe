package com.renvozo.lib.videocache3.bridge

/**
 * The dispatch link's service: a fresh URL for a play URL the CDN refused, and the report of a
 * failed play URL so the next choice avoids its host.
 */
interface DispatchBridge : Bridge {
    fun refreshUrl(playUrl: String): String?

    fun reportError(sourceUrl: String, playUrl: String, e: Exception)
}
