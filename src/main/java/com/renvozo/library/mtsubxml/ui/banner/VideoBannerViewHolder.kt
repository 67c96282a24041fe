/*
 * Plays a banner's video on a TextureView and runs the carousel task around it. It falls back to
 * the base holder's static behaviour when no video URI is set or when starting playback throws.
 * Attaching reads the bound banner from the item tag, loads its images and creates a
 * SystemBannerVideoPlayer unless a live one for the same URI exists; detaching or recycling resets
 * the task state and releases the player. startTask plays the video and, when loopRequested is set
 * in a loopable list, schedules completion no sooner than five seconds after minDisplayStartTime
 * through mainHandler and loopRunnable. completeLoop reports to the adapter at most once per run
 * by clearing taskRunning.
 */
package com.renvozo.library.mtsubxml.ui.banner

import app.analytics.Logger2
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.TextureView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lormeren.video.business.editor.FeatureIdOrPlayLambda
import com.renvozo.library.mtsubxml.R
import com.renvozo.library.mtsubxml.api.VipSubBanner
import kotlin.ranges.coerceAtLeast

private const val TAG = "VipSubBannerVideoHolder"

/**
 * 视频类型 Banner 的 ViewHolder。
 */
class VideoBannerViewHolder(
    callback: BannerAdapter,
    itemView: View,
    recyclerWidth: Int,
    recyclerHeight: Int,
    recyclerView: RecyclerView?,
    cornerRadius: Int,
) : VipSubBannerViewHolder(
    callback,
    itemView,
    recyclerWidth,
    recyclerHeight,
    recyclerView,
    cornerRadius,
) {
    /**
     * The !! makes construction fail at once if the inflated layout lacks banner_textview.
     */
    val textureView = itemView.findViewById<TextureView>(R.id.banner_textview)!!

    /**
     * 视频播放器：在 TextureView 上播放 Banner 视频。
     */
    var videoPlayer: SystemBannerVideoPlayer? = null
    /**
     * URI the live player was built for; it is compared on rebind to decide whether to reuse that
     * player, and it is cleared whenever the player is released.
     */
    var currentVideoUri: String? = null
    /**
     * When true, startTask defers entirely to the base holder; it is set for a missing video URI
     * or a failed start and reset on each attach.
     */
    var useStaticBanner: Boolean = false

    /**
     * 当前卡片是否有视频 URI。
     */
    var hasVideoUri: Boolean = false

    /**
     * 启动任务时是否需要安排轮播收尾。
     */
    var loopRequested: Boolean = false

    /**
     * 当前 banner 实际开始自动播放的时间戳（elapsedRealtime）。
     */
    var minDisplayStartTime: Long = 0L

    /**
     * 用于延迟完成轮播
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 是否有延迟中的轮播收尾任务
     */
    var loopDelayPending = false

    /**
     * Posted with a delay by scheduleLoopComplete and removed by cancelLoopDelay and completeLoop.
     */
    val loopRunnable = MinDisplayRunnable(this)

    init {
        initLayoutParams(recyclerHeight)
    }

    /**
     * The finally block clears both fields even if release throws, so a failing player is never
     * reused; with no player, only the URI is cleared.
     */
    fun releasePlayer(reason: String) {
        val player = videoPlayer
        if (player == null) {
            currentVideoUri = null
            return
        }
        try {
            player.release()
        } catch (error: Throwable) {
            Logger2.e(TAG, error, "release video failed in %s", reason)
        } finally {
            videoPlayer = null
            currentVideoUri = null
        }
    }

    /**
     * Reached from both onViewDetachedFromWindow and onViewRecycled, so it can run twice in a row;
     * the second call finds no player and no pending delay.
     */
    override fun unbindViewHolderFromWindow() {
        super.unbindViewHolderFromWindow()
        Logger2.d(TAG, "unbindViewHolderFromWindow")
        taskRunning.set(false)
        loopRequested = false
        hasVideoUri = false
        minDisplayStartTime = 0L
        cancelLoopDelay()
        releasePlayer("unbindViewHolderFromWindow")
    }

    override fun bindViewHolderToWindow() {
        Logger2.d(TAG, "bindViewHolderToWindow,bindTagData(${itemView.getTag(R.id.tag_item_data) as? VipSubBanner})")
        // Returns without touching any state when the view carries no banner tag.
        val tagData = itemView.getTag(R.id.tag_item_data) as? VipSubBanner ?: return
        useStaticBanner = false
        loopRequested = false
        minDisplayStartTime = 0L
        cancelLoopDelay()
        loadImages(tagData.coverUri, tagData.front_picture_url)
        // Blank URIs become null after trimming: "  " trims to "" and is dropped, so the card
        // turns static.
        val normalizedVideoUri = tagData.videoUri?.trim()?.takeIf { !it.isNullOrEmpty() }
        hasVideoUri = !normalizedVideoUri.isNullOrEmpty()
        if (normalizedVideoUri.isNullOrEmpty()) {
            Logger2.d(TAG, "skip video init, empty videoUri, bannerId=${tagData.bannerId}")
            useStaticBanner = true
            releasePlayer("emptyVideoUri")
            return
        }
        val existingPlayer = videoPlayer
        // With the same URI and an unreleased player, the existing player and its surface are kept
        // instead of being rebuilt.
        if (currentVideoUri == normalizedVideoUri && existingPlayer != null && !existingPlayer.isReleased) {
            return
        }
        releasePlayer("rebindVideoUri")
        currentVideoUri = normalizedVideoUri
        val player = SystemBannerVideoPlayer(textureView, this)
        videoPlayer = player
        player.isReleased = false
        player.videoPath = normalizedVideoUri
        // Registering the player as the listener covers a surface created later; a surface that
        // already exists produces no callback, which is why the direct call below is needed.
        player.textureView.surfaceTextureListener = player
        // Surface 已可用时直接交给播放器
        if (player.textureView.isAvailable) {
            player.textureView.surfaceTexture?.let { surfaceTexture ->
                player.onSurfaceTextureAvailable(surfaceTexture, player.textureView.width, player.textureView.height)
            }
        }
    }

    override fun startTask() {
        Logger2.d(TAG, "startTask")
        if (useStaticBanner) {
            super.startTask()
            return
        }
        cancelLoopDelay()
        taskRunning.set(true)
        // A player that is still preparing is not started from here.
        if (videoPlayer?.isPreparing != true) {
            startVideo("startTask")
        }
        // loopRequested is cleared on attach, stop and start failure, so only a request made since
        // then schedules completion.
        if (callback.isLoopable() && loopRequested) {
            scheduleLoopComplete("startTask")
        }
    }

    override fun pauseTask(resumePropertyAnimation: Boolean) {
        Logger2.d(TAG, "pauseTask")
        taskRunning.set(false)
        cancelLoopDelay()
        if (resumePropertyAnimation) {
            videoPlayer?.resumePlayback()
        }
    }

    override fun stopTask() {
        Logger2.d(TAG, "stopTask")
        taskRunning.set(false)
        loopRequested = false
        minDisplayStartTime = 0L
        cancelLoopDelay()
        videoPlayer?.resumePlayback()
        // Only a prepared player is rewound; the seek goes through runIfCurrent with the player's
        // generation at this moment.
        videoPlayer?.takeIf { it.isPrepared }?.let { player ->
            player.runIfCurrent(SeekToStartTask(player), player.generation)
        }
    }

    fun cancelLoopDelay() {
        if (loopDelayPending) {
            Logger2.d(TAG, "cancel delayed banner loop complete")
        }
        loopDelayPending = false
        mainHandler.removeCallbacks(loopRunnable)
    }

    override fun closeLoading() {
        val player = videoPlayer
        if (player != null && player.isPreparing) {
            return
        }
        super.closeLoading()
    }

    /**
     * 根据当前播放状态启动视频。
     */
    fun startVideo(source: String) {
        try {
            val player = videoPlayer
            if (player != null) {
                // Set before the prepared check, so the flag is on even when playback cannot start
                // yet.
                player.playRequested = true
                if (player.isPrepared) {
                    player.runIfCurrent(FeatureIdOrPlayLambda(player, 1), player.generation)
                }
            }
        } catch (error: UnsatisfiedLinkError) {
            // Both handlers lead to the same fallback, so any start failure turns the card static.
            onVideoStartFailed(source, error)
        } catch (error: Throwable) {
            onVideoStartFailed(source, error)
        }
    }

    fun completeLoop(reason: String) {
        mainHandler.removeCallbacks(loopRunnable)
        loopDelayPending = false
        if (!callback.isLoopable()) {
            return
        }
        // getAndSet(false) lets only the first caller in a run report; a later runnable or
        // repeated call sees false and does nothing.
        if (taskRunning.getAndSet(false)) {
            Logger2.d(TAG, "complete banner loop from $reason")
            callback.onViewHolderLoopComplete(this)
        }
    }

    fun onVideoStartFailed(reason: String, throwable: Throwable) {
        Logger2.e(TAG, throwable, "start video failed in %s, fallback to static banner", reason)
        // Stays true until the next attach, so later startTask calls go straight to the base task.
        useStaticBanner = true
        loopRequested = false
        minDisplayStartTime = 0L
        val wasRunning = taskRunning.getAndSet(false)
        cancelLoopDelay()
        closeLoading()
        releasePlayer(reason)
        // The base task is started only for a loopable list, on the holder whose task was running.
        if (wasRunning && callback.isLoopable()) {
            super.startTask()
        }
    }

    fun scheduleLoopComplete(reason: String) {
        val runnable = loopRunnable
        val handler = mainHandler
        // Nothing is scheduled when the list cannot loop or the task has already stopped.
        if (!callback.isLoopable() || taskRunning.get().not()) {
            return
        }
        // 至少展示 5s（含已播过的时长）
        val started = minDisplayStartTime
        // 尚未记录起播时间：不延迟
        val delayMs = if (started <= 0L) {
            0L
        } else {
            val now = SystemClock.elapsedRealtime()
            // Example: a start at 10000 ms with now at 12000 ms gives 2000 ms played and a 3000 ms
            // delay; at 16000 ms the delay clamps to 0 and completion is immediate. The clamp on
            // elapsed time also covers a start time later than now.
            val playedElapsed = (now - started).coerceAtLeast(0L)
            (5000L - playedElapsed).coerceAtLeast(0L)
        }
        if (delayMs <= 0L) {
            completeLoop(reason)
            return
        }
        Logger2.d(TAG, "delay banner loop complete from $reason, delayMs($delayMs)")
        loopDelayPending = true
        // Removing the runnable first keeps at most one pending.
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, delayMs)
        // While the minimum display time runs out, the video is rewound if it is prepared and
        // asked to play again, so the card keeps showing video until the runnable fires.
        videoPlayer?.takeIf { it.isPrepared }?.let { player ->
            player.runIfCurrent(SeekToStartTask(player), player.generation)
        }
        startVideo("restartBeforeMinDisplay")
    }

}
