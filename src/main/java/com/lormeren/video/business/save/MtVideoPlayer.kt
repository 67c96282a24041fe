/*
 * Drives an MTMediaPlayer for one source path and passes its listener events on to
 * PlayerCallbacks. Construction sets the global context and log level, applies decoder options,
 * registers the listeners, tries to bind a Surface, then sets the source and starts prepareAsync.
 * Until onPrepared sets prepared, play, pause and seekTo only record playWhenReady and
 * pendingSeekPosition, which PreparedListener then replays. The Surface that this class creates is
 * owned here. It is freed whenever it is replaced, and also in setDataSource and release.
 */
package com.lormeren.video.business.save

import android.content.Context
import android.view.Surface
import android.view.TextureView
import logging.LoggerProvider.logger
import app.log.logWithStackTrace
import com.renvozo.mtplayer.IMediaPlayer
import com.renvozo.mtplayer.MTDecoderConfig
import com.renvozo.mtplayer.MTMediaPlayer
import com.renvozo.mtplayer.options.MTPlayerOption

/**
 * MtPlayer 实现：
 * - 创建时设置日志级别与解码器配置
 * - 播放前 setDataSource + setSurface（surface 从 TextureView.surfaceTexture 取）
 * - prepareAsync 后从 OnPreparedListener 拿 duration 回调
 * - TextureView 的 SurfaceTexture 未就绪时 attachSurface 会 warn 跳过
 */
internal class MtVideoPlayer(
    context: Context,
    private var textureView: TextureView?,
    val sourcePath: String,
    private val callbacks: PlayerCallbacks,
) : VideoPlayer {

    /**
     * This is assigned near the end of init, only after every option and listener has been set on
     * the local player.
     */
    private val mediaPlayer: MTMediaPlayer
    /**
     * Wraps the TextureView's SurfaceTexture. It is only created in attachSurface and only freed
     * in releaseSurface.
     */
    private var surface: Surface? = null

    /**
     * Set true in onPrepared and never reset. It guards the direct player calls in play, pause and
     * seekTo.
     */
    private var prepared = false
    /**
     * Holds the last requested seek target, kept even after the seek runs. onPrepared replays it
     * only when it is above 0, so seekTo(0) before preparation counts as no seek.
     */
    var pendingSeekPosition = 0L
    /**
     * The requested play state. play and pause set it, completion clears it, and onPrepared and
     * seekTo read it.
     */
    var playWhenReady = false

    override fun getName(): String = "MT"

    override fun getPosition(): Long = mediaPlayer.currentPosition
    override fun isPlaying(): Boolean = mediaPlayer.isPlaying

    init {
        val appContext = context.applicationContext
        // The context is set on the class, not on an instance, before any player is created.
        MTMediaPlayer.setContext(appContext)
        val player = MTMediaPlayer()
        try {
            // 设置 MTP native 日志级别，部分 SDK 版本可能不提供该方法
            MTMediaPlayer.native_setLogLevel(6)
        } catch (throwable: Throwable) {
            // If the method is missing, the failure is only logged and construction carries on.
            logger.logWithStackTrace(TAG, "[MT] native_setLogLevel unavailable", throwable)
        }

        val playerOption = MTPlayerOption.Builder().build()

        // 播放前统一配置 decoder
        val decoderConfig = MTDecoderConfig()
            .setDecoder(1, false)
            .setDecoder(2, false)
            .setMediaCodecCreateBy(true)
            .setFallbackToFfmpeg(true)
            .setFallbackToLent(true)
        playerOption.applyOptions(player, decoderConfig)

        player.isLooping = false
        // With autoplay off, the player waits after preparing. PreparedListener starts it only if
        // playWhenReady was set before that.
        player.setAutoPlay(false)

        player.setOnPreparedListener(PreparedListener())
        player.setOnInfoListener(InfoListener())
        player.setOnPlayStateChangeListener(PlayStateListener(player))
        player.setOnVideoSizeChangedListener(VideoSizeListener())
        player.setOnSeekCompleteListener(SeekCompleteListener())
        player.setOnCompletionListener(CompletionListener())
        player.setOnErrorListener(ErrorListener(appContext))

        // This must be assigned before attachSurface, which calls mediaPlayer.setSurface.
        mediaPlayer = player

        // If the view is not ready yet, this only logs, and the Surface comes later through
        // setTextureView.
        attachSurface("createPlayer")
        player.setDataSource(sourcePath)
        // Preparation is asynchronous, and its result arrives in PreparedListener or
        // ErrorListener.
        player.prepareAsync()
    }

    override fun setTextureView(textureView: TextureView) {
        // If the new view is not ready, attachSurface returns early, so the old Surface stays
        // bound to the player.
        this.textureView = textureView
        attachSurface("attachTextureView")
    }

    override fun pause() {
        playWhenReady = false
        if (prepared) mediaPlayer.pause()
    }

    override fun play() {
        playWhenReady = true
        if (prepared) mediaPlayer.start()
    }

    override fun seekTo(positionMillis: Long) {
        // The target is stored first, so a seek requested before preparation is replayed in
        // onPrepared.
        pendingSeekPosition = positionMillis
        if (prepared) {
            mediaPlayer.seekTo(positionMillis)
            // Restarts playback after the seek when play was requested but the player is not
            // running.
            if (playWhenReady && !mediaPlayer.isPlaying) {
                mediaPlayer.start()
            }
        }
    }

    override fun setDataSource(reason: String) {
        // Mt release 顺序：setSurface(null) → release → 释放 Surface
        logger.info(TAG, message = { "[$name] release reason=$reason" })
        try {
            // A failure to detach is logged, and release still runs.
            mediaPlayer.setSurface(null)
        } catch (t: Throwable) {
            logger.logWithStackTrace(TAG, "[MT] setSurface(null) failed", t)
        }
        mediaPlayer.release()
        // The Surface is freed last, once the released player no longer draws into it.
        releaseSurface()
    }

    override fun release() {
        // Frees only the Surface, and the MTMediaPlayer stays alive.
        releaseSurface()
    }

    private fun attachSurface(tag: String) {
        val tv = textureView ?: run {
            logger.warn(TAG, message = { "[$name] skip bound surface, textureView null tag=$tag" })
            return
        }
        if (!tv.isAvailable || tv.surfaceTexture == null) {
            // TextureView 的 SurfaceTexture 尚未就绪
            logger.warn(TAG, message = { "[$name] skip bound surface, texture not ready tag=$tag" })
            return
        }
        // The old Surface is freed before the new one replaces it, so at most one Surface is held
        // at a time.
        releaseSurface()
        val newSurface = Surface(tv.surfaceTexture)
        mediaPlayer.setSurface(newSurface)
        surface = newSurface
        logger.info(TAG, message = { "[$name] attach surface success tag=$tag" })
    }

    private fun releaseSurface() {
        surface?.let {
            try {
                // A failed release is logged, and the field is still cleared below.
                it.release()
            } catch (t: Throwable) {
                logger.logWithStackTrace(TAG, "[MT] releaseSurface failed", t)
            }
        }
        surface = null
    }

    private inner class PreparedListener : IMediaPlayer.OnPreparedListener {
        override fun onPrepared(mp: IMediaPlayer) {
            // This is set before the pending state is replayed, so later play, pause and seekTo
            // calls go straight to the player.
            prepared = true
            logger.info(TAG, message = { "[$name] onPrepared duration=${mediaPlayer.duration}" })
            callbacks.onDurationChanged(mediaPlayer.duration)
            // For example, seekTo(5000) before preparation leaves 5000 here, so the player jumps
            // there before it starts.
            if (pendingSeekPosition > 0L) {
                mp.seekTo(pendingSeekPosition)
            }
            if (playWhenReady) {
                mp.start()
            }
        }
    }

    private inner class InfoListener : IMediaPlayer.OnInfoListener {
        override fun onInfo(mp: IMediaPlayer, what: Int, extra: Int): Boolean {
            logger.info(TAG, message = { "[$name] onInfo what=$what extra=$extra" })
            // what 2 or 7 reports onReleased plus a fresh duration, and 13 reports a seek to 0.
            // Every event returns false.
            if (what == 2 || what == 7) {
                callbacks.onReleased()
                callbacks.onDurationChanged(mediaPlayer.duration)
            } else if (what == 13) {
                callbacks.onSeekTo(0L)
            }
            return false
        }
    }

    private inner class PlayStateListener(
        private val mediaPlayer: MTMediaPlayer,
    ) : IMediaPlayer.OnPlayStateChangeListener {
        override fun onPlayStateChange(state: Int) {
            // The value is read from the player, not derived from state, so the callback always
            // gets the player's own playing flag.
            val isPlaying = mediaPlayer.isPlaying
            logger.info(TAG, message = { "[$name] onPlayStateChange state=$state isPlaying=$isPlaying" })
            callbacks.onPlayingChanged(isPlaying)
        }
    }

    private inner class VideoSizeListener : IMediaPlayer.OnVideoSizeChangedListener {
        override fun onVideoSizeChanged(mp: IMediaPlayer, width: Int, height: Int, sarNum: Int, sarDen: Int) {
            logger.info(TAG, message = { "[$name] onVideoSizeChanged w=$width h=$height sarNum=$sarNum sarDen=$sarDen" })
            // The sample aspect ratio is only logged, and the callbacks get the raw width and
            // height.
            callbacks.onVideoSizeChanged(width, height)
        }
    }

    private inner class SeekCompleteListener : IMediaPlayer.OnSeekCompleteListener {
        override fun onSeekComplete(mp: IMediaPlayer, sei: Boolean) {
            logger.info(TAG, message = { "[$name] onSeekComplete sei=$sei" })
            // Reports the position that the player holds once the seek is done.
            callbacks.onSeekTo(mp.currentPosition)
        }
    }

    private inner class CompletionListener : IMediaPlayer.OnCompletionListener {
        override fun onCompletion(mp: IMediaPlayer): Boolean {
            logger.info(TAG, message = { "[$name] onCompletion" })
            // Clearing the flag stops a later seekTo from restarting playback by itself.
            playWhenReady = false
            callbacks.onPlayingChanged(false)
            callbacks.onPrepared()
            return true
        }
    }

    private inner class ErrorListener(appContext: Context) : IMediaPlayer.OnErrorListener {
        override fun onError(mp: IMediaPlayer, what: Int, extra: Int): Boolean {
            // Codes with no name map to UNKNOWN, both in the log and in the callback.
            logger.error(TAG, message = { "[$name] onError what${toErrorName(what)}($what) extra=$extra" })
            callbacks.onError(toErrorName(what))
            return true
        }
    }

    companion object {
        private const val TAG = "SaveVideoPlayer"
        /**
         * Maps a few error codes to names. Any other code, for example 803, gives UNKNOWN.
         */
        @JvmStatic fun toErrorName(w: Int): String {
            return when (w) {
                800 -> "MEDIA_ERROR_UNKNOWN"
                801 -> "MEDIA_ERROR_OPEN_FAILED"
                802 -> "MEDIA_ERROR_OPEN_AGAIN_BY_FFMPEG"
                807 -> "MEDIA_ERROR_AUDIO_ABNORMAL"
                -5 -> "MEDIA_ERROR_EXTRA_READ"
                else -> "UNKNOWN"
            }
        }
    }
}
