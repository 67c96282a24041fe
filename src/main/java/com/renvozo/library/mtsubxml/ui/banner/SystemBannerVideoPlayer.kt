/*
 * Plays one video path into a TextureView with MediaPlayer, running MediaPlayer work on a single
 * background executor and results on the main thread. A generation counter ties each task and
 * listener to one start: startPlayback and release increment it, and isCurrent makes work from
 * older generations stop. Surface availability starts playback, size changes rescale with a
 * center-crop matrix, and surface destruction releases the player for good. Failures end in
 * PlaybackErrorAction, which releases the player and notifies the holder.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.TextureView
import com.lormeren.video.business.editor.VideoStudioBannerAction
import com.lormeren.video.business.ralmevel.RalmeVelDeferredAction
import com.lormeren.video.business.ralmevel.RalmeVelSwitchProvider
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException

/**
 * 使用系统 [MediaPlayer] + [TextureView] 实现的视频播放器。
 */
class SystemBannerVideoPlayer(
    val textureView: TextureView,
    val callback: VideoBannerViewHolder
) : TextureView.SurfaceTextureListener {
    val mediaPlayerFactory = RalmeVelSwitchProvider(1)
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * With a single thread, prepare, pause and release tasks run in submission order, one at a
     * time.
     */
    val playerExecutor: ExecutorService = Executors.newSingleThreadExecutor(DaemonThreadFactory())

    var videoPath: String? = null
    /**
     * PrepareMediaTask sets this and releasePlayer clears it, both on the executor thread.
     */
    @JvmField var mediaPlayer: MediaPlayer? = null
    var surface: Surface? = null
    @Volatile
    var isPreparing = false
    @Volatile
    var isPrepared = false
    @Volatile
    var isStarted = false
    @Volatile
    var isReleased = false
    @Volatile
    var isFrameRendering = false
    @JvmField var videoWidth = 0
    @JvmField var videoHeight = 0
    /**
     * Changes only in startPlayback and release. Work created for generation n does nothing once
     * this moves past n or once isReleased is set.
     */
    @Volatile
    var generation = 0

    /** Set by the holder each time it asks this player for playback. */
    var playRequested = false

    /**
     * Clears isStarted and then, only if the player is prepared, queues a pause of the current
     * MediaPlayer for the present generation.
     */
    fun resumePlayback() {
        isStarted = false
        if (!isPrepared) {
            return
        }
        val targetGeneration = generation
        runIfCurrent(targetGeneration) {
            mediaPlayer?.pause()
        }
    }

    /**
     * Teardown happens once; later calls return early. Incrementing generation invalidates queued
     * tasks and listener callbacks, and the state is reset on the calling thread. The texture
     * listener is detached only if it is still this object. The MediaPlayer is released on the
     * executor before shutdown lets that thread end; if the executor already rejects work, that
     * release task is skipped.
     */
    fun release() {
        if (isReleased) {
            return
        }
        isReleased = true
        generation++
        videoPath = null
        isPreparing = false
        isPrepared = false
        isStarted = false
        isFrameRendering = false
        videoWidth = 0
        videoHeight = 0
        if (textureView.surfaceTextureListener === this) {
            textureView.surfaceTextureListener = null
        }
        try {
            playerExecutor.execute {
                releasePlayer()
            }
        } catch (ignored: RejectedExecutionException) {
        } finally {
            playerExecutor.shutdown()
        }
    }

    /**
     * Does nothing after release, while a prepare is in flight, or when videoPath is null. A new
     * Surface wraps the texture on each attempt. Ownership of that Surface passes to
     * PrepareMediaTask, or it is released here if the executor refuses the task.
     */
    fun startPlayback(surfaceTexture: SurfaceTexture) {
        if (isReleased || isPreparing) {
            return
        }
        val realPath = videoPath ?: return
        generation++
        val targetGeneration = generation
        val targetSurface = Surface(surfaceTexture)
        isPreparing = true
        isPrepared = false
        isFrameRendering = false
        // A RalmeVelDeferredAction built with 1 runs on the main thread, with no generation
        // attached, before preparation is queued.
        runOnMainThread(RalmeVelDeferredAction(this, 1))
        try {
            playerExecutor.execute(
                PrepareMediaTask(
                    player = this,
                    generation = targetGeneration,
                    surface = targetSurface,
                    videoUrl = realPath
                )
            )
        } catch (t: Throwable) {
            targetSurface.release()
            runOnMainThread(targetGeneration, PlaybackErrorAction(this, t))
        }
    }

    /**
     * Listeners are cleared before release, so the old MediaPlayer sends no more callbacks.
     * Exceptions from the old player or surface are swallowed, so both fields end up null.
     */
    fun releasePlayer() {
        mediaPlayer?.let { player ->
            try {
                player.setOnPreparedListener(null)
                player.setOnCompletionListener(null)
                player.setOnErrorListener(null)
                player.setOnInfoListener(null)
                player.setOnVideoSizeChangedListener(null)
                player.release()
            } catch (ignored: Throwable) {
            }
        }
        mediaPlayer = null
        try {
            surface?.release()
        } catch (ignored: Throwable) {
        }
        surface = null
    }

    /**
     * Every listener captures gen, so each callback it dispatches carries the start it belongs to.
     */
    fun attachListeners(player: MediaPlayer, gen: Int) {
        player.setOnPreparedListener(PreparedListener(this, gen))
        player.setOnCompletionListener(CompletionListener(this, gen))
        player.setOnErrorListener(ErrorListener(this, gen))
        player.setOnInfoListener(InfoListener(this, gen))
        player.setOnVideoSizeChangedListener(VideoSizeListener(this, gen))
    }

    /**
     * Center-crop: scale is the larger of the two view-to-video ratios, so the video covers the
     * view, and the matrix scales relative to the view around its center. A 1080x600 view with a
     * 1920x1080 video gives ratios 0.5625 and about 0.5556, so the scaled video is 1080x607.5. The
     * matrix scale is then 1.0 in x and 1.0125 in y, and the excess height is cropped evenly.
     * Nothing changes until both the view and video sizes are known.
     */
    fun applyVideoTransform() {
        val viewWidth = textureView.width
        val viewHeight = textureView.height
        if (viewWidth <= 0 || viewHeight <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            return
        }
        val scale = maxOf(
            viewWidth.toFloat() / videoWidth,
            viewHeight.toFloat() / videoHeight
        )
        val scaledVideoWidth = videoWidth * scale
        val scaledVideoHeight = videoHeight * scale
        val matrix = Matrix()
        matrix.setScale(
            scaledVideoWidth / viewWidth,
            scaledVideoHeight / viewHeight,
            viewWidth / 2f,
            viewHeight / 2f
        )
        textureView.setTransform(matrix)
    }

    /**
     * Returns at once for a stale generation; otherwise it queues block inside GuardedPlayerTask,
     * which checks the generation again when it runs. A shut-down executor rejects the task, and
     * the rejection is reported as a playback error.
     */
    fun runIfCurrent(
        targetGeneration: Int, block: () -> Unit
    ) {
        if (!isCurrent(targetGeneration)) {
            return
        }
        try {
            playerExecutor.execute(
                GuardedPlayerTask(
                    player = this, generation = targetGeneration, action = block
                )
            )
        } catch (t: RejectedExecutionException) {
            runOnMainThread(targetGeneration, PlaybackErrorAction(this, t))
        }
    }

    /** The form the banner holder and completion handler call: the task first, then the generation. */
    fun runIfCurrent(block: () -> Any?, targetGeneration: Int) {
        // Delegates to the other overload and discards block's result.
        runIfCurrent(targetGeneration) { block() }
    }

    internal fun runOnMainThread(
        targetGeneration: Int, block: () -> Any?
    ) {
        // Wraps block in an IndexedAction with the generation, then runs it at once on the main
        // looper or posts it to mainHandler from any other thread.
        val action = IndexedAction(this, targetGeneration, block)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post { action() }
        }
    }

    /**
     * No generation is attached here, so the block runs even after release.
     */
    private fun runOnMainThread(block: () -> Any?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }

    fun isCurrent(targetGeneration: Int): Boolean {
        // True only while the player is not released and targetGeneration equals the latest start.
        return !isReleased && generation == targetGeneration
    }

    override fun onSurfaceTextureAvailable(
        surface: SurfaceTexture, width: Int, height: Int
    ) {
        // Playback starts as soon as the texture exists; the transform that follows returns early
        // while the video dimensions are still zero.
        startPlayback(surface)
        applyVideoTransform()
    }

    override fun onSurfaceTextureSizeChanged(
        surface: SurfaceTexture, width: Int, height: Int
    ) {
        applyVideoTransform()
    }

    override fun onSurfaceTextureDestroyed(
        surface: SurfaceTexture
    ): Boolean {
        // After releasing the player, returning true lets the TextureView release the
        // SurfaceTexture itself.
        release()
        return true
    }

    override fun onSurfaceTextureUpdated(
        surface: SurfaceTexture
    ) {
        // Acts only on the first frame after a start. isFrameRendering is reset only in
        // startPlayback and release, so VideoStudioBannerAction built with 2 runs once per start,
        // and only after isPrepared and isStarted are both set.
        if (!isPrepared || !isStarted || isFrameRendering || isReleased) {
            return
        }
        isFrameRendering = true
        runOnMainThread(VideoStudioBannerAction(this, 2))
    }

    class MediaPlayerPlaybackException(what: Int, extra: Int) :
        RuntimeException("MediaPlayer playback error: what=" + "$what, extra=" + "$extra")
}
