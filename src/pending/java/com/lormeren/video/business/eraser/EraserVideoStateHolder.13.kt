package com.lormeren.video.business.eraser
import logging.logger

import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.business.save.ExportFormat
import com.lormeren.video.mediakit.MediaKitHelper
import com.lormeren.video.project.multitasking.MultiTaskRepository
import com.lormeren.video.utils.PathUtils
import com.lormeren.video.utils.makeDirs
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import appcontext.AppContextHolder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * 视频擦除编辑
 * 预览、主视频播放、裁剪参数同步
 */
class EraserVideoStateHolder : BasicStateHolder() {

    companion object

    internal val multiTaskRepository = MultiTaskRepository.getInstance()

    internal val mediaKitHelper: MediaKitHelper = MediaKitHelper()

    /**
     * 配额受限时触发开通订阅的回调
     */
    private var openSubscriptionOnQuotaBlocked: (() -> Unit)? = null

    internal val _playbackDurationMs = MutableStateFlow(0L)
    internal val _playbackPositionMs = MutableStateFlow(0L)
    internal val _playbackIsPlaying = MutableStateFlow(false)

    private var switchMainJob: Job? = null

    /** 当前主视频文件路径。 */
    internal var currentMainVideoPath: String? = null

    internal var currentClip: MTSpeedMediaClip? = null

    /**
     * 本次上传的视频信息
     */
    internal var selectedVideo: MediaItem.VideoItem? = null

    private var currentForegroundTaskId: String? = null

    // 正在执行擦除任务的任务id
    private var boundTaskId: String? = null

    private var previewTimeOffsetMs: Long = 0L

    private var activeMaskFrameId: Int? = null

    private var bindTaskJob: Job? = null
    private var detectJob: Job? = null
    internal var removeJob: Job? = null
    private var saveExportJob: Job? = null

    internal var inTrimProcessing: Boolean = false
    internal var trimCancelRequested: Boolean = false

    internal var isResultCompareInit: Boolean = false
    internal var lastResultServerUrl: String? = null

    private var mediaKitInitialized: Boolean = false
    private var positionWhenPaused: Long = 0L

    internal val _maskSegmentBusy = MutableStateFlow(false)
    internal val _editorMode = MutableStateFlow(EraserVideoEditorMode.Auto)

    internal val _showRemoveLoadingDialog = MutableStateFlow(false)
    private val _showSelectFormatSheet = MutableStateFlow(false)
    internal val _removeProgress = MutableStateFlow(0f)
    internal val _lastRemoveFailure = MutableStateFlow<Throwable?>(null)
    internal val _currentResult = MutableStateFlow<EraserVideoResult?>(null)

    internal val _videoTrimSaveProgress = MutableStateFlow(0f)

    private var isDragTrimLeftBar: Boolean = false

    private val _currentMaskOverlay = MutableStateFlow<Bitmap?>(null)

    fun retryRemove() {
        // The failure is kept before clearing, so it can be shown again if the retry fails.
        val err = _lastRemoveFailure.value
        clearRemoveFailure()
        // With a bound task, the repository retries that task instead of submitting new work.
        // Progress restarts from 0 and the loading dialog shows again.
        if (boundTaskId != null) {
            _showRemoveLoadingDialog.value = true
            _removeProgress.value = 0f
            multiTaskRepository.retry(
                taskId = boundTaskId!!,
                onQuotaBlocked = openSubscriptionOnQuotaBlocked,
                onRetryFailed = { _lastRemoveFailure.value = err }
            )
            return
        }
        submitRemoveProcessing()
    }

    fun pause() {
        runCatching {
            if (mediaKitInitialized) {
                // The paused position is recorded only after the media kit is initialized, and is
                // never negative.
                positionWhenPaused = _playbackPositionMs.value.coerceAtLeast(0L)
            }
            if (mediaKitHelper.isPlayerReady()) {
                mediaKitHelper.pausePlayback()
                _playbackIsPlaying.value = false
            }
        }
    }

    internal var previewCompareModeJob: Job? = null

    /** 上次进入对比模式的时间；两次之间至少间隔 500ms。 */
    internal var previewCompareLastEnterMs: Long = 0L
    /**
     * 显示原图：以约 500ms 为最小间隔切换 compare 模式。
     */
    fun setShowOriginalInMain(show: Boolean) {
        if (_currentResult.value == null) return
        if (!isResultCompareReady()) {
            AppContextHolder.logger.warn("EraserVideoStateHolder") {
                "setShowOriginalInMain skipped, compare not ready, show=$show"
            }
            return
        }
        if (show) {
            val now = System.currentTimeMillis()
            // A new entry within 500ms of the previous one is dropped. Entering at t=1000 then
            // again at t=1300 is ignored until t=1500.
            val minEnter = previewCompareLastEnterMs + 500L
            if (now < minEnter) {
                AppContextHolder.logger.info("EraserVideoStateHolder") {
                    "setShowOriginalInMain debounced enter, waitUntil=$minEnter now=$now"
                }
                return
            }
            // The pending exit job is cancelled before entering, so it cannot switch the compare
            // mode off right after this call switches it on.
            previewCompareModeJob?.cancel()
            previewCompareLastEnterMs = now
            applyShowOriginalCompareMode(true)
            AppContextHolder.logger.info("EraserVideoStateHolder") {
                "setShowOriginalInMain show=$show, path=$currentMainVideoPath, position=${mediaKitHelper.getPosition()}"
            }
            return
        }
        previewCompareModeJob?.cancel()
        // Leaving compare mode waits until 500ms after the last entry. For example, entering at
        // t=1000 and releasing at t=1200 delays the exit by 300ms. Entering again cancels this
        // job, so a pending exit cannot undo a newer entry.
        previewCompareModeJob = viewModelScope.launch(Dispatchers.Main) {
            val waitMs = (previewCompareLastEnterMs + 500L) - System.currentTimeMillis()
            if (waitMs > 0L) {
                delay(waitMs)
            }
            applyShowOriginalCompareMode(false)
            AppContextHolder.logger.info("EraserVideoStateHolder") {
                "setShowOriginalInMain show=$show, path=$currentMainVideoPath, position=${mediaKitHelper.getPosition()}"
            }
        }
    }

    /** 正在播放时暂停，返回暂停前是否在播放。 */
    fun pausePlaybackForLoupeGestureIfPlaying(): Boolean {
        // The player being ready counts as playing here, and resume only restarts playback when
        // this returned true.
        val wasPlaying = mediaKitHelper.isPlayerReady()
        if (wasPlaying) {
            runCatching { mediaKitHelper.pausePlayback() }
        }
        return wasPlaying
    }

    /** 提交到主线程再调 [MediaKitHelper.startPlayback]。 */
    fun resumePlaybackAfterLoupeGesture(wasPlayingBeforeGesture: Boolean) {
        if (!wasPlayingBeforeGesture) return
        viewModelScope.launch(Dispatchers.Main) {
            runCatching { mediaKitHelper.startPlayback() }
        }
    }

    fun seekTimeline(positionMs: Long) {
        val duration = _playbackDurationMs.value
        // The upper bound is floored at 0, so a negative duration gives the range 0..0 and
        // coerceIn cannot fail. With a duration of 10000, a request for 12000 becomes 10000.
        val clamped = positionMs.coerceIn(0L, duration.coerceAtLeast(0L))
        runCatching {
            mediaKitHelper.apply {
                if (isPlayerReady()) {
                    pausePlayback()
                    _playbackIsPlaying.value = false
                }
                seekPlayer(clamped)
            }
        }

        // The position is published even when the player calls above fail, because their errors
        // are swallowed by runCatching.
        _playbackPositionMs.value = clamped

        // The overlay follows the new position only in Manual mode while no mask segmentation is
        // running.
        if (_editorMode.value == EraserVideoEditorMode.Manual && !_maskSegmentBusy.value) {
            updateCurrentMaskOverlayForPosition(clamped)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The handoff has to run before removeJob is cancelled below. It only happens while a
        // foreground task is running.
        if (currentForegroundTaskId != null && removeJob?.isActive == true) {
            handoffToBackgroundTask()
        }
        detectJob?.cancel()
        removeJob?.cancel()

        switchMainJob?.cancel()

        previewCompareModeJob?.cancel()
        previewCompareLastEnterMs = 0L

        bindTaskJob?.cancel()
        // Compare state is cleared if either the flag or a compare edit exists.
        if (isResultCompareInit || mediaKitHelper.repairCompareEdit != null) {
            mediaKitHelper.clearRepairCompare()
            isResultCompareInit = false
        }
        _currentMaskOverlay.value = null
        lastResultServerUrl = null
        releaseFrameIndexEntries()
        mediaKitHelper.destroyMediaKit()
        mediaKitInitialized = false
    }

    fun setShowSelectFormatSheet(visible: Boolean) {
        _showSelectFormatSheet.value = visible
    }

    fun setOpenSubscriptionOnQuotaBlocked(openSubscriptionOnQuotaBlocked: (() -> Unit)?) {
        this.openSubscriptionOnQuotaBlocked = openSubscriptionOnQuotaBlocked
    }

    fun performEraserExport(format: ExportFormat, onDone: (String) -> Unit) {
        saveExportJob = viewModelScope.launch {
            onDone(exportEraserVideo(format))
        }
    }

    /** 自动框选开关，默认开启。 */
    private val _autoDetectEnabled = MutableStateFlow(true)

    private val _removeTab = MutableStateFlow(EraserVideoRemoveTab.People)

    private val _manualFingerDrawPrimary = MutableStateFlow(true)

    /** 画笔比例 0~1。 */
    private val _brushSlider = MutableStateFlow(0.5f)

    internal var pendingTrimOutputPath: String? = null

    fun setAutoDetectEnabled(enabled: Boolean) {
        _autoDetectEnabled.value = enabled
    }

    fun setBrushSlider(slider01: Float) {
        // Values outside 0..1 are clamped, so 1.3 becomes 1.0.
        _brushSlider.value = slider01.coerceIn(0f, 1f)
    }

    fun setEditorMode(mode: EraserVideoEditorMode) {
        // Reselecting the current mode returns early, so Auto does not reset the mask pipeline
        // again.
        if (_editorMode.value == mode) return
        _editorMode.value = mode
        when (mode) {
            EraserVideoEditorMode.Manual -> {
                if (selectedVideo != null) {
                    updatePreviewFrame(previewTimeOffsetMs)
                }
                updateCurrentMaskOverlayForPosition(_playbackPositionMs.value)
            }
            EraserVideoEditorMode.Auto -> {
                // Leaving Manual drops the overlay, which makes isCurrentSelectionApplied false.
                resetMaskSegmentPipeline()
                activeMaskFrameId = null
                _currentMaskOverlay.value = null
            }
        }
    }

    fun setManualFingerDrawPrimary(primary: Boolean) {
        _manualFingerDrawPrimary.value = primary
    }

    /** People 页签不可选中。 */
    fun setRemoveTab(tab: EraserVideoRemoveTab) {
        // Choosing People is ignored and the current tab is kept.
        if (tab == EraserVideoRemoveTab.People) return
        _removeTab.value = tab
    }

    /**
     * True only in Manual mode, with segmentation idle and an overlay present.
     */
    val isCurrentSelectionApplied: StateFlow<Boolean> =
        combine(_editorMode, _maskSegmentBusy, _currentMaskOverlay) { mode, busy, overlay ->
            mode == EraserVideoEditorMode.Manual && !busy && overlay != null
        }.stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = false)


    val isSubscriber: StateFlow<Boolean> =
        subscriptionRepository.isSubscriber
            .distinctUntilChanged()
            .stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = false)

    private val trimParams = ResultTrimParams()

    val isVideoTrimShowing: StateFlow<Boolean> = MutableStateFlow(false)

    internal val _isVideoTrimming = MutableStateFlow(false)
    /**
     * True while the trim sheet is showing or a trim save is running.
     */
    val isVideoTrimming: StateFlow<Boolean> = combine(
        isVideoTrimShowing, _isVideoTrimming
    ) { isShowing, isTrimming ->
        isShowing || isTrimming
    }.stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = false)

    fun setTrimDurationLimit(limitMs: Long) {
        val previousLimit = trimParams.lastDurationMs
        trimParams.updateRange(
            limitMs,
            currentTrimSourceDurationMs()
        )
        // The video is checked against the limit only when the limit actually changed.
        if (previousLimit != limitMs) {
            exitTrimIfVideoWithinLimit()
        }
    }

    fun startTrimming() {
        // A second trim is rejected while one is running or the media kit is still saving.
        if (_isVideoTrimming.value || mediaKitHelper.isSaving()) {
            AppContextHolder.logger.info("EraserVideoStateHolder") {
                "startTrimming ignored, already trimming or saving"
            }
            return
        }
        val clip = currentClip ?: run {
            AppContextHolder.logger.error("EraserVideoStateHolder") {
                "startTrimming skipped, currentClip is null"
            }
            return
        }

        // Playback is paused before the clip is changed.
        pause()

        _isVideoTrimming.value = true
        inTrimProcessing = true
        trimCancelRequested = false
        _videoTrimSaveProgress.value = 0f
        val outputPath = PathUtils.getVideoCachePath("_eraser_trim")
        File(outputPath).makeDirs()
        pendingTrimOutputPath = outputPath
        AppContextHolder.logger.info("EraserVideoStateHolder") {
            "trimOutputPath=$outputPath, path=$currentMainVideoPath"
        }

        // Speed is reset before the trim, and the trim is closed with endTrim before the save. The
        // kept range comes from the trim parameters' position and duration outputs.
        mediaKitHelper.resetClipSpeed(clip)
        mediaKitHelper.trimClipInternal(
            clip,
            trimParams.positionOutput.value,
            trimParams.durationOutput.value,
        )
        mediaKitHelper.endTrim(clip)

        viewModelScope.launch(Dispatchers.IO) {
            // Cancellation is checked before the save starts, after the switch to the IO
            // dispatcher.
            ensureActive()
            runTrimmingSave(outputPath)
        }
    }

    fun moveTrimRange(start: Long, end: Long) {
        trimParams.positionMs.value = start
        trimParams.durationMs.value = end
        // The player follows the edge being dragged: start for the left bar, end otherwise.
        val desiredPositionMs = when {
            isDragTrimLeftBar -> start
            else -> end
        }
        _playbackPositionMs.value = desiredPositionMs
        runCatching {
            mediaKitHelper.seekTo(desiredPositionMs)
        }
    }

    /**
     * This must run before moveTrimRange calls, because it fixes which edge they follow and starts
     * seeking.
     */
    fun startMoveTrimRange(isDragLeftBar: Boolean) {
        pause()
        runCatching {
            mediaKitHelper.beginSeek()
        }
        isDragTrimLeftBar = isDragLeftBar
    }

}
