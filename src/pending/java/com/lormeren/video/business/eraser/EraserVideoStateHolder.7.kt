package com.lormeren.video.business.eraser

import android.graphics.Bitmap
import android.net.Uri
import android.os.SystemClock
import androidx.core.net.toUri
import appcontext.AppContextProvider
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.mediakit.MediaKitClipInfo
import com.lormeren.video.mediakit.MediaKitHelper
import com.lormeren.video.mediakit.MediaPropertyInfo
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.mediakit.UriMediaSource
import com.lormeren.video.project.multitasking.MultiTaskState
import com.lormeren.video.project.multitasking.MultiTaskUiData
import com.lormeren.video.project.multitasking.bean.EraserTaskBean
import com.renvozo.library.mtmediakit.model.MusicValue
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTVideoClip
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import java.io.File
import java.security.MessageDigest
import kotlin.math.max
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import logging.LoggerProvider

internal class EraserVideoStateHolder : BasicStateHolder() {

    private var selectedVideo: MediaItem.VideoItem? = null

    /**
     * Picks what the next removal works on. A previous result with both a local path and a server
     * URL is sent by URL and keeps the local path. A result with only a local path is sent as a
     * file URI. With no result, the selected video is used as it is.
     */
    private fun resolveRemoveInput(video: MediaItem.VideoItem): RemoveInput {
        val resultPath = _currentResult.value?.videoPath
        val serverUrl = lastResultServerUrl
        return when {
            !resultPath.isNullOrBlank() && !serverUrl.isNullOrBlank() -> {
                RemoveInput(
                    videoUri = Uri.parse(serverUrl),
                    videoPath = resultPath,
                    videoPathPrivate = serverUrl,
                )
            }

            !resultPath.isNullOrBlank() -> {
                RemoveInput(
                    videoUri = Uri.fromFile(File(resultPath)),
                    videoPath = resultPath,
                    videoPathPrivate = null,
                )
            }

            else -> {
                RemoveInput(
                    videoUri = video.uri,
                    videoPath = video.path,
                    videoPathPrivate = null,
                )
            }
        }
    }

    private fun restoreFromTaskBean(bean: EraserTaskBean, uiData: MultiTaskUiData) {
        val mediaMsg = bean.mediaMsg ?: return
        val sourceUri = Uri.parse(mediaMsg.sourcePath)
        val sourcePath = sourceUri.toLocalPathOrRaw(mediaMsg.sourcePath)
        selectedVideo = MediaItem.VideoItem.VideoItemFactory.create(
            id = 0L,
            path = sourcePath,
            uri = sourceUri,
            size = mediaMsg.fileSize,
            width = mediaMsg.width,
            height = mediaMsg.height,
            duration = mediaMsg.duration,
            subType = 0,
        )
        _mainlineSourcePath.value = sourcePath
        _removeTab.value = bean.requestParams?.tab
        // Manual mode is restored exactly when the task carried mask images. Otherwise the mode is
        // Auto.
        _editorMode.value = if (!bean.requestParams?.maskImagePaths.isNullOrEmpty()) {
            EraserVideoEditorMode.Manual
        } else {
            EraserVideoEditorMode.Auto
        }
        _currentAigcMsgId.value = bean.requestParams?.aigcTaskId
        val restoredAppliedTabs = bean.requestParams?.appliedTabs
        // Saved applied tabs are merged into the current set. Without them, a successful task
        // marks its own mode and tab. This must run after _editorMode is set above.
        if (!restoredAppliedTabs.isNullOrEmpty()) {
            _appliedAutoTabs.update { it + restoredAppliedTabs }
        } else if (uiData.state == MultiTaskState.SUCCESS) {
            markAppliedFeature(_editorMode.value, bean.requestParams?.tab)
        }
        restoreFromTaskProgress(bean, uiData)
        LoggerProvider.logger().info(TAG) {
            "bindToMultiTask restored id=${bean.taskId}, state=${uiData.state}, mode=${_editorMode.value}, tab=${_removeTab.value}"
        }
    }

    private fun restoreFromTaskProgress(bean: EraserTaskBean, uiData: MultiTaskUiData) {
        when (uiData.state) {
            MultiTaskState.WAITING,
            MultiTaskState.PROGRESSING,
            MultiTaskState.PAUSE,
                -> {
                _removeSubmitting.value = false
                _showRemoveLoadingDialog.value = true
                // Incoming progress is a percentage, so 73 becomes 0.73. It is capped at 0.99 so
                // an unfinished task never looks complete. Only SUCCESS sets 1f.
                _removeProgress.value = (uiData.progress / 100f).coerceIn(0f, 0.99f)
                _lastRemoveFailure.value = null
            }

            MultiTaskState.SUCCESS -> {
                _removeSubmitting.value = false
                _showRemoveLoadingDialog.value = false
                _removeProgress.value = 1f
                val downloadPath = uiData.downloadPath
                // On success with a blank download path, the UI shows the task as complete but
                // records no result.
                if (!downloadPath.isNullOrBlank()) {
                    recordRestoredResult(
                        bean = bean,
                        uiData = uiData,
                        downloadPath = downloadPath,
                    )
                }
            }

            MultiTaskState.FAILED -> {
                _removeSubmitting.value = false
                _showRemoveLoadingDialog.value = false
                _removeProgress.value = 0f
                _lastRemoveFailure.value = IllegalStateException("Eraser task failed")
                if (uiData.taskId == currentForegroundTaskId) {
                    // 只有“当前前台任务”失败才清空本次进入标记。
                    currentForegroundTaskId = null
                    foregroundTaskNewlyCreated = false
                    hasRegisteredTaskThisEntry = false
                }
            }
        }
    }

    /**
     * Scales so the longer side fits maxSide and keeps the aspect ratio. For example, 3840x2160
     * with maxSide 1920 gives a scale of 0.5 and returns 1920x1080. Zero or negative inputs count
     * as 1. Scaled sides are at least 2, but unscaled sides are returned as they are.
     */
    private fun scalePreserveLongSide(width: Int, height: Int, maxSide: Int): Pair<Int, Int> {
        val safeWidth = width.coerceAtLeast(1)
        val safeHeight = height.coerceAtLeast(1)
        val longestSide = max(safeWidth, safeHeight)
        if (longestSide <= maxSide) {
            return safeWidth to safeHeight
        }
        val scale = maxSide.toFloat() / longestSide.toFloat()
        val scaledWidth = (safeWidth * scale).roundToInt().coerceAtLeast(2)
        val scaledHeight = (safeHeight * scale).roundToInt().coerceAtLeast(2)
        return scaledWidth to scaledHeight
    }

    internal fun setShowOriginalInMain(show: Boolean) {
        // Only showing the original waits for the compare timeline. Hiding it is always allowed
        // through to the cooldown check.
        if (show && !isCompareTimelineReady) {
            LoggerProvider.logger().info(TAG) { "setShowOriginalInMain skipped: compare not ready show=$show" }
            return
        }
        val now = SystemClock.elapsedRealtime()
        // lastOriginalSwitchAtMs moves only when a switch is accepted. Every toggle within 120 ms
        // of the last accepted one is dropped, including a request to hide the original.
        if (now - lastOriginalSwitchAtMs < 120L) {
            val cooldownEndMs = lastOriginalSwitchAtMs + 120L
            LoggerProvider.logger().info(TAG) {
                "setShowOriginalInMain ignore original, cooldownLeft=${(cooldownEndMs - now).coerceAtLeast(0L)}"
            }
            // 防抖冷却窗口。
            return
        }
        lastOriginalSwitchAtMs = now
        isOriginalShownInMain = show
        if (show) {
            previewJob?.cancel()
            mediaKitHelper.pause()
            val originalPath = lastOriginalPathForCompare ?: currentMainVideoPath
            if (originalPath != null) {
                mediaKitHelper.seekVideoTo(originalPath, compressPath, beOriginal = true)
            } else {
                compareVideoMain?.showOrigin()
            }
        } else {
            compressPath?.let { mediaKitHelper.seekVideoTo(it, compressPath, beOriginal = false) }
                ?: compareVideoMain?.showOrigin(false)
        }
        LoggerProvider.logger().info(TAG) {
            "setShowOriginalInMain show=$show, path=$currentMainVideoPath, position=${mediaKitHelper.position}"
        }
    }

    private suspend fun setupResultCompareTimeline(item: EraserResultItem, resetManualMask: Boolean) {
        withContext(Dispatchers.Main) {
            mediaKitHelper.player {
                pause()
            }
            compareVideoMain?.resetCompareContainer()
            compressPath = item.videoPath

            val originalPath = compressPath
            var startTimeMs = 0L
            // A blank result path clears playback state and marks the compare timeline not ready.
            // That blocks setShowOriginalInMain(true) until a usable result is set.
            if (originalPath.isNullOrBlank()) {
                isCompareTimelineReady = false
                currentMainVideoPath = null
                _playbackDurationMs.value = 0L
                _playbackPositionMs.value = 0L
                _playbackIsPlaying.value = false
            } else {
                val properties = MediaKitHelper.getVideoProperty(originalPath)
                currentMainVideoPath = originalPath
                lastOriginalPathForCompare = originalPath
                val source = UriMediaSource(
                    fileUri = item.videoPath.toUri(),
                    videoPath = item.videoPath,
                    mediaType = MediaType.VIDEO,
                    duration = properties.duration,
                    width = properties.width,
                    height = properties.height,
                )
                val clipInfo = MediaKitClipInfo(
                    source = source,
                    inPointUs = 0L,
                    outPointUs = properties.duration,
                    startTimeUs = startTimeMs,
                    volume = 1f,
                    baseCanvasInfo = null,
                    aiMusicInfo = null,
                )
                val clip = clipInfo.bindMediaClip(
                    context = AppContextProvider.appContext(),
                    canvasWidth = properties.realWidth.coerceAtLeast(1),
                    canvasHeight = properties.realHeight.coerceAtLeast(1),
                ) ?: return@withContext
                // This throws if no video has been selected or restored yet.
                clip.defClip.detectJobExtendId = buildDetectExtendId(selectedVideo!!)
                (clip.defClip as MTVideoClip).oriMusic = MusicValue(1.0f)
                this@EraserVideoStateHolder.currentClip = clip.defClip as? MTSpeedMediaClip
                prepareFrameIndexEntries(originalPath)
                previewJob?.cancel()
                previewJob = null
                lastPlaybackProgressLogSecond = -1L
                mediaKitHelper.buildTimeline(arrayListOf(clip), updateMaxFps = false, startTimeMs = startTimeMs)
                val timelineDuration = mediaKitHelper.mainTrackDuration
                // Falls back to the probed duration while the timeline still reports 0.
                val actualDuration = timelineDuration.takeIf { it > 0L } ?: properties.duration
                _playbackDurationMs.value = actualDuration.coerceAtLeast(0L)
                _playbackPositionMs.value = mediaKitHelper.position.coerceAtLeast(0L)
                preparePreviewFrame()
                updatePreviewFrame(previewTimeOffsetMs)
                _playbackIsPlaying.value = mediaKitHelper.isPlayerReady
                // The compare timeline is marked ready only after the timeline and preview frame
                // exist. The seek that follows keeps the current original-or-result choice.
                isCompareTimelineReady = true
                val beOriginal = isOriginalShownInMain
                mediaKitHelper.seekVideoTo(originalPath, compressPath, beOriginal)
            }

            compareReplacePath = item.videoPath
            if (resetManualMask) {
                maskFramesSnapshot = emptyList()
                _manualMaskSummary.value = EraserManualMaskSummary()
                _hasSavedMaskTarget.value = false
            }
        }
    }

    private suspend fun setupTimeline(media: MediaItem.VideoItem, property: MediaPropertyInfo) {
        val source = UriMediaSource(
            fileUri = media.uri,
            videoPath = media.path,
            mediaType = MediaType.VIDEO,
            duration = property.duration,
            width = property.width,
            height = property.height,
        )
        val clipInfo = MediaKitClipInfo(
            0,
            source = source,
            inPointUs = 0L,
            outPointUs = property.duration,
            startTimeUs = 0L,
        )
        // Unlike the compare setup, a failed bind or a clip that is not a speed clip throws here
        // instead of returning quietly.
        val mediaClip = clipInfo.bindMediaClip(
            context = AppContextProvider.appContext(),
            canvasWidth = property.realWidth.coerceAtLeast(1),
            canvasHeight = property.realHeight.coerceAtLeast(1),
        ) ?: throw IllegalStateException("bind media clip failed")
        (mediaClip.defClip as? MTVideoClip)?.oriMusic = MusicValue(1.0f)
        mediaClip.defClip.detectJobExtendId = buildDetectExtendId(media)
        currentClip = mediaClip.defClip as? MTSpeedMediaClip
            ?: throw IllegalStateException("video clip is not speed clip")
        currentMainVideoPath = media.path
        prepareFrameIndexEntries(media.path)
        lastPlaybackProgressLogSecond = -1L
        mediaKitHelper.buildTimeline(arrayListOf(mediaClip), updateMaxFps = false, startTimeMs = 0L)
        _playbackDurationMs.value = mediaKitHelper.mainTrackDuration.takeIf { it > 0L } ?: property.duration
        _playbackPositionMs.value = mediaKitHelper.position
        preparePreviewFrame()
        updatePreviewFrame(previewTimeOffsetMs)
        _playbackIsPlaying.value = mediaKitHelper.isPlayerReady
        // Mask state is reset only after the new timeline and preview frame are in place.
        resetMaskState()
        LoggerProvider.logger().info(TAG) {
            "setupTimeline path=${media.path}, clipId=${currentClip?.clipId}, extendId=${mediaClip.defClip.detectJobExtendId}, duration=${property.duration}"
        }
    }

    private fun snapshotMaskFrames(frames: List<EraserMaskFrame>): List<EraserMaskFrame> {
        // 缓存遮罩时深拷贝。
        return frames.map { frame ->
            frame.copy(
                maskBitmapSnapshot = frame.maskBitmapSnapshot.copy(
                    frame.maskBitmapSnapshot.config ?: Bitmap.Config.ALPHA_8,
                    true,
                ),
            )
        }
    }

    private fun stableMaskSignature(maskImagePaths: List<String>): String {
        // 路径排序后再哈希，保证同内容同签名。
        val joined = maskImagePaths.sorted().joinToString("\n")
        val digest = MessageDigest.getInstance("SHA-256").digest(joined.toByteArray(Charsets.UTF_8))
        // "and 0xff" turns a signed byte such as -1 into 255, which prints as "ff". The SHA-256
        // digest becomes a 64-character lowercase hex string.
        return digest.joinToString(separator = "") { "%02x".format(it.toInt() and 0xff) }
    }

    companion object {
        private const val TAG = "EraserVideoStateHolder"
    }
}
