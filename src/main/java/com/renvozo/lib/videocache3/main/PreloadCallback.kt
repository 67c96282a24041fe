package com.renvozo.lib.videocache3.main

/**
 * Told how a preload goes.
 */
interface PreloadCallback {
    fun onStart()

    /** downloaded bytes so far, speed of this step, and the range being loaded. */
    fun onProgress(downloaded: Long, speed: Int, offset: Long, length: Long)

    fun onComplete()
}
