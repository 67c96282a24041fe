package com.renvozo.lib.videocache3.cache

import com.google.gson.Gson

/**
 * The one Gson of the video cache.
 */
object GsonFactory {
    private val sharedGson: Gson by lazy { Gson() }

    @JvmStatic
    fun getGson(): Gson = sharedGson
}
