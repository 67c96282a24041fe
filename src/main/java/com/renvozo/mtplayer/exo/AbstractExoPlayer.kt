package com.renvozo.mtplayer.exo

import android.view.Surface
import android.view.SurfaceHolder

/**
 * The player that MTExoPlayer drives: a playlist of sources played through ExoPlayer, reporting to
 * one Listener. States are the PS_* values, the same as MTMediaPlayer's.
 */
abstract class AbstractExoPlayer {

    interface Listener {
        fun onPlayStateChanged(state: Int)

        /** error: 0 for input/output, 1 for decoding, 2 for anything else. */
        fun onError(error: Int, e: Exception)

        fun onBuffering(isBuffering: Boolean)

        fun onPrepared()

        fun onCompleted()

        fun onVideoSizeChanged(width: Int, height: Int, degree: Int, pixelRatio: Float)

        fun onSeekComplete(success: Boolean)

        fun onLoopRestart(loopCount: Int)

        fun onVideoRenderedFirstFrame()
    }

    abstract fun registerListener(listener: Listener)

    abstract fun unregisterListener(listener: Listener)

    abstract fun setDataSource(path: String)

    abstract fun addDataSource(path: String)

    abstract fun getDataSource(): String?

    internal abstract fun getDataSources(): List<ExoDataSource>

    abstract fun prepareAsync()

    abstract fun play()

    abstract fun pause()

    abstract fun stop()

    abstract fun reset()

    abstract fun release()

    abstract fun seekTo(position: Long)

    abstract fun getCurrentPositionMs(): Long

    abstract fun getCachedDurationMs(): Long

    abstract fun getDuration(): Long

    abstract fun getPlayerState(): Int

    abstract fun isAutoPlayWhenPrepared(): Boolean

    abstract fun setAutoPlayWhenPrepared(autoPlay: Boolean)

    abstract fun isLooping(): Boolean

    abstract fun setLooping(looping: Boolean)

    abstract fun setRepeatMediaIndex(repeatMediaIndex: Int)

    abstract fun setPlaybackRate(playbackRate: Float)

    abstract fun setVolume(gain: Float)

    abstract fun setDisplay(sh: SurfaceHolder?)

    abstract fun setSurface(surface: Surface?)

    abstract fun setLogEnable(enable: Boolean)

    abstract fun setBufferDurationsMs(
        minBufferMs: Int,
        maxBufferMs: Int,
        bufferForPlaybackMS: Int,
        reBufferForPlaybackMS: Int
    )

    companion object {
        const val PS_READY = 0
        const val PS_OPENING = 1
        const val PS_PAUSING = 2
        const val PS_PAUSED = 3
        const val PS_PLAYING = 4
        const val PS_PLAY = 5
        const val PS_CLOSING = 6
    }
}
