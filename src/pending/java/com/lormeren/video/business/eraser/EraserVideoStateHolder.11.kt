package com.lormeren.video.business.eraser

import android.graphics.Bitmap
import android.graphics.PointF
import androidx.lifecycle.viewModelScope
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.business.save.VideoSaveEstimateRequest
import com.lormeren.video.mediakit.MediaKitHelper
import com.lormeren.video.project.multitasking.MultiTaskRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class EraserVideoStateHolder(
    private val multiTaskRepository: MultiTaskRepository,
) : BasicStateHolder() {
    private var detectJob: Job? = null
    private var pendingResultItem: EraserResultItem? = null
    private var removeJob: Job? = null
    private var currentForegroundTaskId: String? = null
    private var foregroundTaskNewlyCreated: Boolean = false
    private var bindTaskJob: Job? = null
    private var boundTaskId: String? = null
    private var handoffContext: HandoffContext? = null
    private var hasRegisteredTaskThisEntry: Boolean = false
    private var lastResultServerUrl: String? = null
    var openSubscriptionOnQuotaBlocked: (() -> Unit)? = null
        private set
    private var usedManual: Boolean = false
    private val mediaKitHelper: MediaKitHelper

    val manualMaskReady: StateFlow<Boolean>
    val videoSize: StateFlow<Pair<Int, Int>>
    val maskSegmentBusy: StateFlow<Boolean>
    val segmentAnalyzeProgress: StateFlow<Float>
    val editorMode: StateFlow<EraserVideoEditorMode>
    val removeTab: StateFlow<EraserVideoRemoveTab>
    val autoDetectEnabled: StateFlow<Boolean>
    val manualFingerDrawPrimary: StateFlow<Boolean>
    val currentDrawMode: StateFlow<EraserDrawMode>
    val brushSlider: StateFlow<Float>
    val videoPreviewBitmaps: StateFlow<List<Bitmap>>
    private val _playbackDurationMs: MutableStateFlow<Long>
    val playbackDurationMs: StateFlow<Long>
    val playbackPositionMs: StateFlow<Long>
    val playbackIsPlaying: StateFlow<Boolean>
    val previewCompareUiRefreshTick: StateFlow<Long>
    private val _showRemoveLoadingDialog: MutableStateFlow<Boolean>
    val showRemoveLoadingDialog: StateFlow<Boolean>
    private val _removeSubmitting: MutableStateFlow<Boolean>
    val removeSubmitting: StateFlow<Boolean>
    val showSelectFormatSheet: StateFlow<Boolean>
    val showSaveExporting: StateFlow<Boolean>
    val saveExportProgress: StateFlow<Float>
    private val _removeProgress: MutableStateFlow<Float>
    val removeProgress: StateFlow<Float>
    val lastRemoveFailure: StateFlow<Throwable?>
    private val _currentAigcMsgId: MutableStateFlow<String?>
    private val _appliedAutoTabs: MutableStateFlow<Set<EraserVideoRemoveTab>>
    private val _currentResult: MutableStateFlow<EraserVideoResult?>
    val currentResult: StateFlow<EraserVideoResult?>
    val mainlineSourcePath: StateFlow<String?>
    val trimParams: TrimParams
    val videoTrimSaveProgress: StateFlow<Float>

    fun commitStroke(
        points: List<PointF>,
        previewContentMinPx: Float,
    ) {
        // A stroke needs at least two points; shorter input is ignored.
        if (points.size < 2) return
        val mode = currentDrawMode.value
        // Mode and play position are read before launching, so the stroke uses the values from
        // when it was committed. A negative position becomes 0.
        val playPositionMs = mediaKitHelper.getCurrentPlayPositionMs().coerceAtLeast(0L)
        val xRange = points.minOf { it.x }..points.maxOf { it.x }
        val yRange = points.minOf { it.y }..points.maxOf { it.y }
        appLogger.info("EraserVideoStateHolder") {
            "commitStroke mode=$mode points=${points.size} x=$xRange y=$yRange minPx=$previewContentMinPx positionMs=$playPositionMs"
        }
        // Cancelling the previous job leaves only the latest stroke's mask work running.
        detectJob?.cancel()
        detectJob = viewModelScope.launch(Dispatchers.Main) {
            applyMaskStroke(points, mode, previewContentMinPx, playPositionMs)
        }
    }

    /**
     * 已应用的快照：由 [_appliedAutoTabs] 中的自动功能与 [usedManual] 拼出。
     */
    fun currentAppliedSnapshot(): EraserAppliedSnapshot {
        val tabs = _appliedAutoTabs.value
        return EraserAppliedSnapshot(
            subtitle = EraserVideoRemoveTab.Subtitle in tabs,
            watermark = EraserVideoRemoveTab.Watermark in tabs,
            people = EraserVideoRemoveTab.People in tabs,
            manual = usedManual,
        )
    }

    fun dismissRemoveLoadingDialog() {
        val taskId = currentForegroundTaskId
        val boundTaskId = boundTaskId
        val localRemoveJobActive = removeJob?.isActive == true
        // A task created during this entry is cancelled and deleted, and its bound id is cleared
        // as well.
        if (taskId != null && foregroundTaskNewlyCreated) {
            removeJob?.cancel()
            removeJob = null
            multiTaskRepository.cancelAndDelete(listOf(taskId))
            currentForegroundTaskId = null
            foregroundTaskNewlyCreated = false
            this.boundTaskId = null
            hasRegisteredTaskThisEntry = false
        } else if (taskId != null) {
            removeJob?.cancel()
            removeJob = null
            multiTaskRepository.cancelTask(taskId)
            currentForegroundTaskId = null
            foregroundTaskNewlyCreated = false
            hasRegisteredTaskThisEntry = false
        } else if (boundTaskId != null && !localRemoveJobActive) {
            multiTaskRepository.cancelTask(boundTaskId)
        } else {
            val currentMsgId = _currentAigcMsgId.value
            removeJob?.cancel()
            removeJob = null
            if (!currentMsgId.isNullOrBlank()) {
                viewModelScope.launch(Dispatchers.IO) { dismissRemoveLoadingDialogJob(currentMsgId) }
            }
        }
        // Every branch ends here, so the dialog is hidden and progress, the pending result and the
        // handoff state are reset whichever path ran.
        _currentAigcMsgId.value = null
        _removeSubmitting.value = false
        _showRemoveLoadingDialog.value = false
        _removeProgress.value = 0f
        pendingResultItem = null
        lastResultServerUrl = null
        handoffContext = null
    }

    /**
     * 拖动结束：把预览定位到所拖动一侧对应的值。
     */
    fun endMoveTrimRange(isDragLeftBar: Boolean) {
        // Seek failures are swallowed, so ending a drag never throws.
        runCatching {
            mediaKitHelper.endSeek(if (isDragLeftBar) trimParams.positionOutput.value else trimParams.durationOutput.value)
        }
    }

    fun getEstimateRequests(): List<VideoSaveEstimateRequest> {
        // No result, no path or a blank path gives an empty list instead of a request.
        val r = _currentResult.value ?: return emptyList()
        val path = r.videoPath ?: return emptyList()
        if (path.isBlank()) return emptyList()
        val durationFromPlayer = mediaKitHelper.getMainTrackDuration2()
        // Uses the stored playback duration when the player reports 0 or less.
        val durationMs = if (durationFromPlayer > 0L) durationFromPlayer else _playbackDurationMs.value
        return listOf(
            VideoSaveEstimateRequest(path = path, startMs = 0L, endMs = durationMs),
        )
    }

    /**
     * Returns true only when there is a task id to hand off. An active local job has nothing to
     * hand off to, so it returns false and the dialog state is left untouched.
     */
    fun handoffToBackgroundTask(): Boolean {
        val taskId = currentForegroundTaskId
        val boundTaskId = boundTaskId
        val localRemoveJobActive = removeJob?.isActive == true
        if (taskId != null) {
            appLogger.info("EraserVideoStateHolder") { "Handoff to background multi-task: $taskId" }
        } else if (boundTaskId != null && !localRemoveJobActive) {
            appLogger.info("EraserVideoStateHolder") { "Handoff to background multi-task: $boundTaskId" }
        } else if (localRemoveJobActive) {
            appLogger.info("EraserVideoStateHolder") { "Serverless local inference remains active until result or failure" }
            return false
        } else {
            appLogger.warn("EraserVideoStateHolder") { "Handoff: no foreground task id bound, ignore" }
            return false
        }
        // Only the foreground link is dropped here; the task is not cancelled by this method.
        _showRemoveLoadingDialog.value = false
        bindTaskJob?.cancel()
        bindTaskJob = null
        this.boundTaskId = null
        handoffContext = null
        pendingResultItem = null
        currentForegroundTaskId = null
        foregroundTaskNewlyCreated = false
        hasRegisteredTaskThisEntry = false
        return true
    }

    val resultVideoPath: StateFlow<String>
    val currentMaskOverlay: StateFlow<Bitmap?>

}
