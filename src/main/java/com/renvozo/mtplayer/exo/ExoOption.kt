/*
 * Holds per-player settings: network timeouts, buffer durations in milliseconds and an exact-seek
 * flag. ExoPlayerFactory copies the four buffer values into the load control when it builds a
 * player. Calling setBufferDurationsMs with no arguments restores the initial buffer values.
 * enablePlayerCache lives in the companion, so one switch turns player reuse on or off for every
 * player.
 */
package com.renvozo.mtplayer.exo

class ExoOption {

    internal var connectTimeoutMs = 20 * 1000
    internal var readTimeoutMs = 10 * 1000

    internal var minBufferMs = 3000
    internal var maxBufferMs = 5000
    internal var bufferForPlaybackMS = 300
    internal var reBufferForPlaybackMS = 2000

    var exactSeek = true

    fun setBufferDurationsMs(
        minBufferMs: Int = 3000,
        maxBufferMs: Int = 5000,
        bufferForPlaybackMS: Int = 300,
        reBufferForPlaybackMS: Int = 2000
    ) {
        this.minBufferMs = minBufferMs
        this.maxBufferMs = maxBufferMs
        this.bufferForPlaybackMS = bufferForPlaybackMS
        this.reBufferForPlaybackMS = reBufferForPlaybackMS
    }

    fun setTimeoutMs(connectTimeoutMs: Int, readTimeoutMs: Int) {
        this.connectTimeoutMs = connectTimeoutMs
        this.readTimeoutMs = readTimeoutMs
    }

    companion object {
        var enablePlayerCache = true
    }
}
