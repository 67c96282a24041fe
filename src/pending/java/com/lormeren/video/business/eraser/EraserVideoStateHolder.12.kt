package com.lormeren.video.business.eraser

import android.widget.FrameLayout
import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.mediakit.MediaKitConfig
import com.lormeren.video.mediakit.MediaKitHelper
import com.lormeren.video.mediakit.MediaPropertyInfo
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem.VideoItem
import com.nordadex.konnect.logger.Logger
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.AppLog
import media.listeners.CompositeMediaListener

// This excerpt shows the part of the eraser state holder that prepares the media kit for
// playback: it binds the player container, reads the selected video's properties, sets up
// the timeline and restores any saved position or pending result.
// Members used here, declared elsewhere in the class:
// private fun applyResultToMainTimeline(item: EraserResultItem)
// private fun createEraserPlaybackListener(): MediaPlayerListener
// private fun isTrimRestoreEntry(): Boolean
// suspend fun setupTimeline(media: VideoItem, info: MediaPropertyInfo)
class EraserVideoStateHolder(
) : BasicStateHolder() {

    companion object {
        private const val TAG = "EraserVideoStateHolder"
    }

    private var mediaKitInitialized = false
    private var pendingRestoredResult: EraserResultItem? = null

    private val _videoSize = MutableStateFlow(1 to 1)
    private val _playbackPositionMs = MutableStateFlow(0L)
    private val _isVideoTrimShowing = MutableStateFlow(false)
    private val _currentResult = MutableStateFlow<EraserResultItem?>(null)
    private val _mainlineSourcePath = MutableStateFlow("")
    private var mediaPropertyInfo: MediaPropertyInfo? = null
    private var selectedVideo: VideoItem? = null
    private var lastBoundPlayerContainer: FrameLayout? = null
    private var positionWhenPaused: Long = 0L

    internal val mediaKitHelper = MediaKitHelper()
    private val albumRepository = AlbumRepository()
    private val billingRepository = BillingRepository()

    val trimParams = TrimParams()

    fun initMediaKit(
        adapter: CompositeMediaListener,
        playerContainer: FrameLayout,
        bgColorStr: String,
    ) {
        // A repeat call for the same container while already initialized is a no-op, so the
        // pipeline is not rebuilt.
        if (mediaKitInitialized && lastBoundPlayerContainer == playerContainer) {
            return
        }
        // Binding to a different container tears down the old pipeline first. A failed destroy is
        // ignored, and the flag stays false until the new setup completes.
        if (mediaKitInitialized) {
            Logger.f(AppLog.logger(), TAG, { "initMediaKit rebind: destroy old pipeline before re-init" }, 2)
            runCatching { mediaKitHelper.destroyMediaKit() }
            mediaKitInitialized = false
        }
        lastBoundPlayerContainer = playerContainer
        viewModelScope.launch(Dispatchers.Main) {
            try {
                // A video already chosen is reused. Otherwise this waits for the first album
                // selection and fails if it is not a video.
                val media = selectedVideo
                    ?: (albumRepository.selectedMediaFlow.first() as? VideoItem)
                    ?: throw IllegalStateException("selected media is not video")
                selectedVideo = media
                _mainlineSourcePath.value = media.path
                Logger.f(AppLog.logger(), TAG, {
                    "initMediaKit media=${media.path}," +
                        " size=${media.width}x${media.height}, duration=${media.duration}"
                }, 2)

                mediaPropertyInfo = MediaPropertyInfo.readMediaPropertyInfoFromSource(
                    AppContextHolder.appContext(),
                    media
                )
                val info = mediaPropertyInfo
                    ?: throw IllegalStateException("read video property failed")
                // Each side is kept at 1 or more, so a 0x0 read is published as 1x1.
                _videoSize.value =
                    info.realWidth.coerceAtLeast(1) to info.realHeight.coerceAtLeast(1)

                // When restoring trim state from cache, the saved range is kept and not recomputed
                // from the clip limit.
                val restoreTrimFromCache = isTrimRestoreEntry()
                if (!restoreTrimFromCache) {
                    // If the billing lookup throws, the user is treated as having no pro right.
                    val hasProRight = runCatching {
                        billingRepository.effectiveProRightFlow.first()
                    }.getOrDefault(false)
                    val clipLimitMs = if (hasProRight) {
                        600_000L
                    } else {
                        60_000L
                    }
                    trimParams.updateRange(clipLimitMs, info.duration)
                }

                val callback = createEraserPlaybackListener()
                mediaKitHelper.initMediaKit(
                    callback = callback,
                    mediaListener = adapter,
                    MediaKitConfig(
                        outputWidth = info.realWidth.coerceAtLeast(1),
                        outputHeight = info.realHeight.coerceAtLeast(1),
                        viewBgColor = bgColorStr
                    ),
                    playerContainer = playerContainer
                )

                setupTimeline(media, info)
                // This is set only after setupTimeline returns. An earlier throw leaves it false,
                // so the next call retries in full.
                mediaKitInitialized = true

                // The saved pause position is used once and cleared before seeking. A value of 0
                // means there is nothing to restore.
                val pendingSeekPos = positionWhenPaused

                val restoredSeekTarget = if (pendingSeekPos > 0L) pendingSeekPos else null
                if (restoredSeekTarget != null) {
                    positionWhenPaused = 0L
                    runCatching { mediaKitHelper.seekPlayer(positionMs = restoredSeekTarget) }
                    _playbackPositionMs.value = restoredSeekTarget
                    Logger.f(AppLog.logger(), TAG, { "initMediaKit restored position=$restoredSeekTarget" }, 2)
                }

                // A pending result is applied only once, after the timeline exists.
                val pendingRestored = pendingRestoredResult
                if (pendingRestored != null) {
                    pendingRestoredResult = null
                    applyResultToMainTimeline(pendingRestored)
                }

                // Trim opens only on a fresh entry with no current result and a video longer than
                // the limit. For example, 90_000 ms against 60_000 ms opens trim.
                if (!restoreTrimFromCache &&
                    _currentResult.value == null &&
                    info.duration > trimParams.lastDurationMs
                ) {
                    // Start the trim range at zero and end it at the duration, capped by the limit
                    val durationMs = info.duration
                    trimParams.trimStartMs.value = 0L
                    val limitMs = trimParams.lastDurationMs
                    // This caps the end at the limit: min(90_000, 60_000) is 60_000. A
                    // non-positive duration falls back to the limit.
                    trimParams.trimEndMs.value = min(durationMs.takeIf { it > 0L } ?: limitMs, limitMs)
                    runCatching {
                        mediaKitHelper.seekPlayer(positionMs = trimParams.positionOutput.value)
                    }
                    _playbackPositionMs.value = trimParams.positionOutput.value
                    _isVideoTrimShowing.value = true
                    Logger.f(AppLog.logger(), TAG, {
                        "initMediaKit enter trim: duration=${info.duration}>limit=${trimParams.lastDurationMs}"
                    }, 2)
                }
            } catch (t: Throwable) {
                // Any failure, including a non-video selection or unreadable properties, is only
                // logged.
                Logger.d(AppLog.logger(), TAG, { "initMediaKit failed: ${t.message.orEmpty()}" }, 2)
            }
        }
    }

}
