package com.lormeren.video.business.eraser

import android.graphics.Bitmap
import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.mediakit.MediaKitHelper
import com.lormeren.video.mediakit.MediaPropertyInfo
import com.lormeren.video.project.multitasking.MultiTaskRepository
import com.lormeren.video.project.multitasking.bean.EraserTaskBean
import com.renvozo.media.tools.utils.MediaEntries
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import appcontext.AppContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import logging.LoggerProvider
import app.media.task.MediaMsg
import java.util.concurrent.CancellationException

class EraserVideoStateHolder(
    private val multiTaskRepository: MultiTaskRepository,
    private val mediaKitHelper: MediaKitHelper
) : BasicStateHolder() {

    private val maskFrames = linkedMapOf<Int, EraserMaskFrame>()
    private var activeMaskFrameId: Int? = null

    // Cached frame index entries for the current video path. See [resolveFrameId] /
    // [releaseFrameIndexEntries].
    private var frameIndexEntries: MediaEntries? = null
    private var frameIndexEntriesPath: String? = null
    private var frameIndexFramesNb: Int = 0

    private var selectedVideo: MediaItem.VideoItem? = null
    private var mediaPropertyInfo: MediaPropertyInfo? = null
    private var currentMainVideoPath: String? = null
    private var handoffContext: HandoffContext? = null

    private val _maskSegmentBusy = MutableStateFlow(false)
    private val _segmentAnalyzeProgress = MutableStateFlow(0f)
    private val _removeTab = MutableStateFlow<EraserVideoRemoveTab?>(EraserVideoRemoveTab.Captions)
    private val _brushSlider = MutableStateFlow(0.5f)
    private val _playbackDurationMs = MutableStateFlow(0L)
    private val _appliedAutoTabs = MutableStateFlow<Set<EraserVideoRemoveTab>>(emptySet())

    // Video-trim sub-screen state.
    private val _isVideoTrimShowing = MutableStateFlow(false)
    private val _isVideoTrimming = MutableStateFlow(false)
    private val _videoTrimSaveProgress = MutableStateFlow(0f)

    private val _currentManualMaskSignature = MutableStateFlow<String?>(null)
    private val _currentMaskOverlay = MutableStateFlow<Bitmap?>(null)

    private suspend fun recoverFromTrimFailure() {
        // The flows, trim flags and media kit calls are all reset on the main thread.
        kotlinx.coroutines.withContext(Dispatchers.Main) {
            _isVideoTrimming.value = false
            inTrimProcessing = false
            trimCancelRequested = false
            pendingTrimOutputPath = null
            _videoTrimSaveProgress.value = 0f
            // A canvas rebuild failure is ignored so the flags above stay reset and the timeline
            // rebuild still runs.
            runCatching { mediaKitHelper.rebuildCanvas() }
            // Rebuild the timeline from the selected video when it is still available.
            val fallbackVideo = selectedVideo
            val fallbackInfo = mediaPropertyInfo
            if (fallbackVideo != null && fallbackInfo != null) {
                runCatching { setupTimeline(fallbackVideo, fallbackInfo) }.onFailure { throwable ->
                    if (throwable is CancellationException) {
                        throw throwable
                    }
                    LoggerProvider.get().debug("EraserVideoStateHolder") {
                        "recoverFromTrimFailure setupTimeline failed: ${throwable.message.orEmpty()}"
                    }
                }
            }
            LoggerProvider.get().info("EraserVideoStateHolder") {
                "recoverFromTrimFailure done, trimShowing=${_isVideoTrimShowing.value}"
            }
        }
    }

    private var inTrimProcessing = false
    private var trimCancelRequested = false
    private var pendingTrimOutputPath: String? = null

    private var currentForegroundTaskId: String? = null
    private var bindTaskJob: Job? = null

    private var entryDraftTaskId: String? = null
    private var boundTaskId: String? = null
    private var foregroundTaskNewlyCreated = false
    private var hasRegisteredTaskThisEntry = false

    private var pendingCreditsWereUsed: Boolean? = null
    private var pendingCloudFunctionUsage: CloudFunctionUsage? = null

    // Binds the editing session to a task: refreshes the already bound task, reuses the entry
    // draft task, or posts a new eraser task. Returns the task id, or null when nothing was bound.
    private fun registerForegroundTaskIfNeeded(): String? {
        // After the first registration in an entry, later calls only refresh the bound task's
        // credit and usage extras and never post a second task. The task is matched by title
        // against the bound id.
        if (hasRegisteredTaskThisEntry) {
            val boundId = boundTaskId ?: return null
            val credits = pendingCreditsWereUsed
            val cloudFunctionUsage = pendingCloudFunctionUsage
            multiTaskRepository.tasks.firstOrNull { it.title == boundId }?.taskBean?.also { task ->
                task.taskExtra.creditsWereUsed = credits
                task.taskExtra.cloudFunctionUsage = cloudFunctionUsage
                task.taskExtra.bgm_removed = false
                multiTaskRepository.updateTask(task)
            }
            currentForegroundTaskId = boundId
            return boundId
        }
        val handoff = handoffContext ?: return null

        entryDraftTaskId?.let { draftTaskId ->
            if (multiTaskRepository.findTaskById(draftTaskId) != null) {
                // Cancelling the pending bind job keeps it from overwriting the task binding set
                // here.
                bindTaskJob?.cancel()
                bindTaskJob = null
                boundTaskId = draftTaskId
                currentForegroundTaskId = draftTaskId
                foregroundTaskNewlyCreated = false
                hasRegisteredTaskThisEntry = true
                // The existing draft is moved to the background with the current handoff data
                // instead of a new task being created.
                multiTaskRepository.transferEraserTaskToBackground(
                    foregroundTaskId = draftTaskId,
                    removeTab = _removeTab.value,
                    taskPath = handoff.taskPath,
                    taskType = handoff.taskType,
                    savePath = handoff.downloadPath,
                    sourceUri = handoff.sourceUri.toString(),
                    videoUrl = handoff.videoUrl,
                    maskFiles = handoff.maskImagePaths,
                    maskFrameIds = handoff.maskFrameIds,
                    creditsWereUsed = pendingCreditsWereUsed,
                    cloudFunctionUsage = pendingCloudFunctionUsage
                )
                LoggerProvider.get().info("EraserVideoStateHolder") {
                    "registerForegroundTaskIfNeeded reuse draft taskId=$draftTaskId"
                }
                return draftTaskId
            }
        }

        val video = selectedVideo ?: return null
        val tab = _removeTab.value
        // A null list of mask paths counts as no manual mask.
        val isManualMask = handoff.maskImagePaths.orEmpty().isNotEmpty()
        // A submission needs either an active tab or at least one manual mask image. Without
        // either there is nothing to erase.
        if (tab == null && !isManualMask) return null

        val bean = EraserTaskBean()
        bean.requestParams = EraserTaskBean.EraserRequestParams(
            tab,
            handoff.taskPath,
            handoff.taskType,
            null,
            handoff.sourceUri.toString(),
            handoff.videoUrl,
            handoff.downloadPath,
            handoff.maskImagePaths,
            handoff.maskFrameIds,
            false,
            false,
            false,
            false,
            _appliedAutoTabs.value.toList().takeIf { it.isNotEmpty() }
        )
        bean.mediaMsg = MediaMsg(
            uri = video.uri.toString(),
            filePath = handoff.downloadPath,
            size = video.size,
            width = video.width,
            height = video.height,
            duration = reportableVideoDurationMs(),
            type = MediaType.VIDEO
        )
        bean.taskExtra.creditsWereUsed = pendingCreditsWereUsed
        bean.taskExtra.cloudFunctionUsage = pendingCloudFunctionUsage
        // Manual-mask submissions get the project name without a tab.
        bean.mediaMsg?.name = buildEraserProjectName(if (isManualMask) null else tab)

        // A skipped task returns null before any binding flags are set, so a later call can try
        // again.
        val postedTaskId = if (MultiTaskRepository.shouldSkipTask(bean)) {
            LoggerProvider.get().info("MultiTaskRepository") { "postTask skipped: $bean" }
            null
        } else {
            val task = multiTaskRepository.createTask(bean)
            multiTaskRepository.submitTask(task)
            LoggerProvider.get().info("MultiTaskRepository") { "postTask taskId=${task.title}" }
            task.title
        } ?: return null
        bindTaskJob?.cancel()
        bindTaskJob = null
        boundTaskId = postedTaskId
        currentForegroundTaskId = postedTaskId
        foregroundTaskNewlyCreated = true
        hasRegisteredTaskThisEntry = true

        LoggerProvider.get().info("EraserVideoStateHolder") {
            "registerForegroundTaskIfNeeded posted taskId=$postedTaskId tab=$tab isManual=$isManualMask"
        }
        return postedTaskId
    }

    private fun releaseFrameIndexEntries() {
        releaseFrameIndexEntriesInstance()
        frameIndexEntriesPath = null
    }

    // Close + delete the cached MediaEntries without clearing frameIndexEntriesPath.
    private fun releaseFrameIndexEntriesInstance() {
        // Each cleanup step is guarded separately so a failing close still allows the delete. The
        // fields below are cleared either way.
        frameIndexEntries?.let { entries ->
            runCatching { entries.close() }
            runCatching { entries.delete_MediaEntries() }
        }
        frameIndexEntries = null
        frameIndexFramesNb = 0
    }

    private fun reportableVideoDurationMs(): Long {
        // Prefers the main track duration, then the playback duration, then the picked video's own
        // duration. Non-positive values count as unknown, and the result is 0 when nothing is
        // known.
        return mediaKitHelper.getMainTrackDuration2()
            .takeIf { it > 0L }
            ?: _playbackDurationMs.value.takeIf { it > 0L }
            ?: selectedVideo?.duration
            ?: 0L
    }

    /** 重置遮罩分段流程的 busy / progress 狀態。 */
    private fun resetMaskSegmentPipeline() {
        _maskSegmentBusy.value = false
        _segmentAnalyzeProgress.value = 0f
    }

    /** Clears every mask state: stored mask frames, the active frame, overlay and signature. */
    private fun resetMaskState() {
        maskFrames.clear()
        activeMaskFrameId = null
        _currentMaskOverlay.value = null
        _currentManualMaskSignature.value = null
        // Readiness is recomputed after clearing so it reflects the empty mask.
        updateManualMaskReady()
    }

    // Maps a playback position to a 0-based frame id via the frame index entries; falls back to
    // the video frame rate (30 fps when unknown).
    private fun resolveFrameId(positionMs: Long): Int {
        // Negative positions map to frame 0.
        val safePositionMs = positionMs.coerceAtLeast(0L)
        prepareFrameIndexEntries(currentMainVideoPath)
        frameIndexEntries?.let { entries ->
            val us2frameId = runCatching { entries.getFrameIndex(safePositionMs * 1000L) }
                .getOrDefault(-1L)
            // getFrameIndex is treated as 1-based, and a failed lookup defaults to -1, so any
            // value below 1 skips this block and uses the frame-rate estimate below. For example,
            // a result of 1 becomes frame 0.
            if (us2frameId >= 1L) {
                // Clamp into the valid 0-indexed range. Probes that land past the end of the stream
                // clamp to the last frame.
                val zeroIndexed = (us2frameId - 1L).toInt()
                // A frame count of 0 means the count is unknown, so only the lower bound applies.
                val maxIndex = frameIndexFramesNb.takeIf { it > 0 }?.let { it - 1 } ?: Int.MAX_VALUE
                val clamped = zeroIndexed.coerceIn(0, maxIndex)

                return clamped
            }
        }

        val fps = mediaPropertyInfo?.frameRate?.takeIf { it > 0 } ?: 30
        // For example, 1500 ms at 30 fps gives frame 45. Integer division truncates, so 1510 ms
        // still gives 45.
        val fallback = ((safePositionMs * fps) / 1000L).toInt().coerceAtLeast(0)

        return fallback
    }

    // Maps the active tab to the backend function code.
    private fun resolveFunctionCode(tab: EraserVideoRemoveTab?): String = when (tab) {
        EraserVideoRemoveTab.Captions -> "subtitle_eraser_v2"
        EraserVideoRemoveTab.Watermark -> "mark_eraser_v2"
        EraserVideoRemoveTab.AutoRemovePeople ->
            error("People removal is offline")
        null -> "ai_eraser_v2"
    }

    // Overlay stroke width: the slider maps to 11–39 dp, which is then scaled from the preview
    // content size to the frame's shorter side.
    private fun resolveMaskStrokeWidthPx(frameWidth: Int, frameHeight: Int, previewContentMinPx: Float): Float {
        val density = AppContextHolder.getContext().resources.displayMetrics.density
        // Slider 0 gives 11 and slider 1 gives 39. Out-of-range slider values are clamped first.
        val referenceWidthPt = _brushSlider.value.coerceIn(0f, 1f) * 28f + 11f
        val strokePreviewPx = referenceWidthPt * density
        val minDim = minOf(frameWidth, frameHeight)
        val minPx = previewContentMinPx.coerceAtLeast(1f)
        // For example, slider 0.5 gives 25 dp. At density 3 that is 75 preview px. With a 1080 px
        // shorter frame side and a 360 px preview, the result is 225 px. Both the preview size and
        // the result are floored at 1 so the width never reaches 0.
        return (strokePreviewPx * minDim / minPx).coerceAtLeast(1f)
    }
}
