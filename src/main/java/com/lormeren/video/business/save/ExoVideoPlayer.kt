/*
 * Wraps an ExoPlayer and passes its listener events on to the given PlayerCallbacks. The init
 * block binds the optional TextureView, registers the listener, loads saveUri with repeat off and
 * calls prepare, so loading starts as soon as the object exists. play and pause only toggle
 * playWhenReady, so they can be called before the player is ready. sourcePath appears only in the
 * error log. setDataSource is the call that releases the ExoPlayer, while release does nothing.
 */
package com.lormeren.video.business.save

import android.content.Context
import android.net.Uri
import android.view.TextureView
import logging.LoggerProvider.logger
import app.log.logWithStackTrace
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize

/**
 * ExoPlayer 实现。
 */
internal class ExoVideoPlayer(
    context: Context,
    textureView: TextureView?,
    saveUri: Uri,
    private val sourcePath: String,
    private val callbacks: PlayerCallbacks,
) : VideoPlayer {

    /**
     * Built in the property initializer, which runs before the init block below, so init can
     * already use it.
     */
    private val player: ExoPlayer = ExoPlayer.Builder(context).build()

    override fun getName(): String = "Exo"

    override fun getPosition(): Long = player.currentPosition
    override fun isPlaying(): Boolean = player.isPlaying

    init {
        // Exo 通过 setVideoTextureView 直接渲染到 TextureView
        if (textureView != null) {
            // A null view is skipped here, and a view can still be bound later through
            // setTextureView.
            player.setVideoTextureView(textureView)
        }
        player.addListener(object : Player.Listener {
            override fun onEvents(eventPlayer: Player, events: Player.Events) {
                // A position discontinuity covers seeks and other jumps in position, and each one
                // reports the player's new position through onSeekTo.
                if (events.contains(Player.EVENT_POSITION_DISCONTINUITY)) {
                    callbacks.onSeekTo(eventPlayer.currentPosition)
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                logger.info(TAG, message = { "[$name] onIsPlayingChanged=$isPlaying" })
                callbacks.onPlayingChanged(isPlaying)
            }

            override fun onPlaybackStateChanged(state: Int) {
                logger.info(TAG, message = { "[$name] onPlaybackStateChanged=$state" })
                when (state) {
                    Player.STATE_READY -> {
                        // ExoPlayer gives C.TIME_UNSET while the length is unknown, so that case
                        // is sent as 0. STATE_READY can fire again after buffering, so this
                        // callback may repeat.
                        val duration = player.duration.takeIf { it != C.TIME_UNSET }
                        callbacks.onDurationChanged(duration ?: 0L)
                    }
                    // Reaching the end of the media is reported through onPrepared.
                    Player.STATE_ENDED -> callbacks.onPrepared()
                    else -> Unit
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                val errorCode = error.errorCodeName
                val errorMsg = error.message
                logger.logWithStackTrace(
                    TAG,
                    "[$name] onPlayerError code=$errorCode message=$errorMsg path=$sourcePath",
                    error
                )
                // The error is passed on as the current position plus the error code name, through
                // onProgress.
                callbacks.onProgress(player.currentPosition, errorCode)
            }

            override fun onRenderedFirstFrame() {
                logger.info(TAG, message = { "[$name] onRenderedFirstFrame" })
                // The first rendered frame is reported through onReleased.
                callbacks.onReleased()
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                logger.info(TAG, message = { "[$name] onVideoSizeChanged $videoSize" })
                callbacks.onVideoSizeChanged(videoSize.width, videoSize.height)
            }
        })
        player.setMediaItem(MediaItem.fromUri(saveUri))
        // With repeat off, playback stops at the end and STATE_ENDED fires.
        player.repeatMode = Player.REPEAT_MODE_OFF
        // playWhenReady is left at its default of false, so the media loads but nothing plays
        // until play() is called.
        player.prepare()
    }

    override fun setTextureView(textureView: TextureView) {
        player.setVideoTextureView(textureView)
    }

    override fun pause() {
        player.playWhenReady = false
    }

    override fun play() {
        // Setting the flag while still buffering makes ExoPlayer start as soon as it reaches the
        // ready state.
        player.playWhenReady = true
    }

    override fun seekTo(positionMillis: Long) {
        player.seekTo(positionMillis)
    }

    override fun setDataSource(reason: String) {
        logger.info(TAG, message = { "[$name] release reason=$reason" })
        // After release the ExoPlayer frees its resources and cannot be prepared again.
        player.release()
    }

    /**
     * Nothing is freed here, because the ExoPlayer is released in setDataSource.
     */
    override fun release() = Unit

    companion object {
        private const val TAG = "SaveVideoPlayer"
    }
}
