package com.lormeren.video.business.eraser

import android.graphics.Bitmap
import android.widget.FrameLayout
import androidx.lifecycle.viewModelScope
import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.data.datasource.api.enhance.mtaigc.VideoRemoveMtaigcGateway
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.mediakit.MediaKitHelper
import com.lormeren.video.mediakit.MediaPropertyInfo
import com.lormeren.video.project.multitasking.MultiTaskRepository
import com.lormeren.video.utils.preview.PreviewFramesManager
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip
import com.renvozo.media.tools.utils.MediaEntries
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Mutex

/**
 * Screen state for the video eraser. Each private mutable flow is exposed through a read-only
 * StateFlow view. The derived flows are shared eagerly in viewModelScope, so they stop when that
 * scope is cancelled.
 */
class EraserVideoStateHolder(
    private val albumRepository: AlbumRepository,
    private val editingRepository: EditingRepository,
    private val billingRepository: BillingRepository,
    internal val multiTaskRepository: MultiTaskRepository,
    private val videoRemoveGateway: VideoRemoveMtaigcGateway,
) : BasicStateHolder() {

    companion object {
        const val TAG = "EraserVideoStateHolder"
        private const val REPLAY_END_TOLERANCE_MS = 50L
        const val DEFAULT_FREE_TRIM_LIMIT_SECONDS = 60
        /**
         * 60 s × 1_000 = 60_000 ms, typed Long so it can be compared directly with millisecond
         * positions.
         */
        const val DEFAULT_FREE_TRIM_LIMIT_MS = DEFAULT_FREE_TRIM_LIMIT_SECONDS * 1_000L
        const val DEFAULT_VIP_TRIM_LIMIT_MINUTES = 10
        /**
         * 10 min × 60 × 1_000 = 600_000 ms. The Long factor comes last, and 10 × 60 = 600 fits in
         * Int before the widening.
         */
        const val DEFAULT_VIP_TRIM_LIMIT_MS = DEFAULT_VIP_TRIM_LIMIT_MINUTES * 60 * 1_000L
        private const val PREVIEW_COMPARE_MIN_VISIBLE_MS = 500L
        private const val MAGNIFIER_FRAME_MAX_SIDE_PX = 420
        private const val FULL_MASK_ACTIVE_RATIO = 0.995
        private const val EVERYTHING_THRESHOLD = 0.048f
    }

    internal val mediaKitHelper = MediaKitHelper()
    /**
     * Linked map, so iteration follows insertion order of frame ids.
     */
    private val maskFrames = linkedMapOf<Int, EraserMaskFrame>()
    /**
     * Mutex is not reentrant: locking it again from a coroutine that already holds it suspends
     * forever.
     */
    private val magnifierFrameMutex = Mutex()

    private val _manualMaskReady = MutableStateFlow(false)
    internal val manualMaskReady: StateFlow<Boolean> = _manualMaskReady

    private val _videoSize = MutableStateFlow<Pair<Int, Int>?>(null)
    internal val videoSize: StateFlow<Pair<Int, Int>?> = _videoSize
    private val _maskSegmentBusy = MutableStateFlow(false)
    internal val maskSegmentBusy: StateFlow<Boolean> = _maskSegmentBusy
    private val _segmentAnalyzeProgress = MutableStateFlow(0f)
    internal val segmentAnalyzeProgress: StateFlow<Float> = _segmentAnalyzeProgress

    private var activeMaskFrameId: Int? = null

    private var detectJob: Job? = null
    private var pendingTrimOutputPath: String? = null

    private val _editorMode = MutableStateFlow(EraserVideoEditorMode.Auto)
    internal val editorMode: StateFlow<EraserVideoEditorMode> = _editorMode

    private val _removeTab = MutableStateFlow<EraserVideoRemoveTab?>(null)
    internal val removeTab: StateFlow<EraserVideoRemoveTab?> = _removeTab

    private val _autoDetectEnabled = MutableStateFlow(true)
    internal val autoDetectEnabled: StateFlow<Boolean> = _autoDetectEnabled
    private val _manualFingerDrawPrimary = MutableStateFlow(true)
    internal val manualFingerDrawPrimary: StateFlow<Boolean> = _manualFingerDrawPrimary
    /**
     * Auto-detect takes precedence, so the finger flag only decides between finger and brush while
     * auto-detect is off. Eager sharing makes the value readable at once; the AutoAdd initial
     * value matches the starting flags (auto-detect true).
     */
    private val currentDrawMode = combine(
        autoDetectEnabled,
        manualFingerDrawPrimary
    ) { autoDetect, fingerDrawPrimary ->
        when {
            // Branch order sets the priority: auto-detect first, then finger draw, then brush.
            autoDetect -> EraserDrawMode.AutoAdd
            fingerDrawPrimary -> EraserDrawMode.ManualFinger
            else -> EraserDrawMode.ManualBrush
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = EraserDrawMode.AutoAdd
    )

    private val _brushSlider = MutableStateFlow(0.498f)
    internal val brushSlider: StateFlow<Float> = _brushSlider
    private var previewTimeOffsetMs: Long = 1_000L
    private val previewFramesManager = PreviewFramesManager(viewModelScope, ::decodeVideoPreviewFrames)
    private val _videoPreviewBitmaps = MutableStateFlow<List<Bitmap>>(emptyList())
    internal val videoPreviewBitmaps: StateFlow<List<Bitmap>> = _videoPreviewBitmaps
    private val _playbackDurationMs = MutableStateFlow(0L)
    internal val playbackDurationMs: StateFlow<Long> = _playbackDurationMs
    private val _playbackPositionMs = MutableStateFlow(0L)
    internal val playbackPositionMs: StateFlow<Long> = _playbackPositionMs
    private val _playbackIsPlaying = MutableStateFlow(false)
    internal val playbackIsPlaying: StateFlow<Boolean> = _playbackIsPlaying
    private val _previewCompareUiRefreshTick = MutableStateFlow(0L)
    internal val previewCompareUiRefreshTick: StateFlow<Long> = _previewCompareUiRefreshTick
    /**
     * Starts at -1, below any non-negative second, so no real playback second equals it.
     */
    private var lastPlaybackProgressLogSecond: Long = -1L
    private var previewCompareModeJob: Job? = null
    private var isResultCompareInit = false
    private var previewCompareLastEnterMs: Long = 0L
    private var mediaKitInitialized = false
    private var currentClip: MTSpeedMediaClip? = null
    private var mediaPropertyInfo: MediaPropertyInfo? = null
    private var frameIndexEntries: MediaEntries? = null
    private var frameIndexEntriesPath: String? = null
    private var frameIndexFramesNb = 0
    private var currentMainVideoPath: String? = null
    private var lastBoundPlayerContainer: FrameLayout? = null
    private var positionWhenPaused: Long = 0L
    private var switchMainJob: Job? = null

    private val _showRemoveLoadingDialog = MutableStateFlow(false)
    internal val showRemoveLoadingDialog: StateFlow<Boolean> = _showRemoveLoadingDialog
    private val _removeSubmitting = MutableStateFlow(false)
    internal val removeSubmitting: StateFlow<Boolean> = _removeSubmitting
    private val _showSelectFormatSheet = MutableStateFlow(false)
    internal val showSelectFormatSheet: StateFlow<Boolean> = _showSelectFormatSheet
    private val _showSaveExporting = MutableStateFlow(false)
    internal val showSaveExporting: StateFlow<Boolean> = _showSaveExporting
    private val _saveExportProgress = MutableStateFlow(0f)
    internal val saveExportProgress: StateFlow<Float> = _saveExportProgress
    private val _removeProgress = MutableStateFlow(0f)
    internal val removeProgress: StateFlow<Float> = _removeProgress
    private var saveExportJob: Job? = null
    private var inTrimProcessing: Boolean = false
    private var trimCancelRequested: Boolean = false
    /**
     * Same rule as the magnifier mutex: no nested lock from the holder of this lock.
     */
    private val saveMutex = Mutex()
    private var removeJob: Job? = null
    private val _lastRemoveFailure = MutableStateFlow<Throwable?>(null)
    internal val lastRemoveFailure: StateFlow<Throwable?> = _lastRemoveFailure
    private var showOriginalInMain: Boolean = false
    private var usedManual: Boolean = false
    private val _currentAigcMsgId = MutableStateFlow<String?>(null)
    private var lastResultServerUrl: String? = null
    private val _appliedAutoTabs = MutableStateFlow(emptySet<EraserVideoRemoveTab>())
    /**
     * Internal and mutable, so code elsewhere in the module can write the result directly;
     * currentResult and isCurrentSelectionApplied both follow these writes.
     */
    internal val _currentResult = MutableStateFlow<EraserResultItem?>(null)
    internal val currentResult: StateFlow<EraserResultItem?> = _currentResult
    private val _mainlineSourcePath = MutableStateFlow<String?>(null)
    internal val mainlineSourcePath: StateFlow<String?> = _mainlineSourcePath
    internal var handoffContext: HandoffContext? = null
    private var pendingCloudFunctionUsage: CloudFunctionUsage? = null
    private var pendingCreditsWereUsed: Boolean? = null
    private var pendingResultItem: PendingResultItem? = null
    private var pendingRestoredResult: EraserResultItem? = null
    private var openSubscriptionOnQuotaBlocked: (() -> Unit)? = null

    private var bindTaskJob: Job? = null
    private var boundTaskId: String? = null
    private var currentForegroundTaskId: String? = null
    private var entryDraftTaskId: String? = null
    private var foregroundTaskNewlyCreated: Boolean = false
    private var hasRegisteredTaskThisEntry: Boolean = false

    private val trimParams = TrimParams()
    private val _isVideoTrimShowing = MutableStateFlow(false)
    internal val isVideoTrimShowing: StateFlow<Boolean> = _isVideoTrimShowing
    private val _isVideoTrimming = MutableStateFlow(false)
    internal val isVideoTrimming: StateFlow<Boolean> = _isVideoTrimming
    private val _videoTrimSaveProgress = MutableStateFlow(0f)
    internal val videoTrimSaveProgress: StateFlow<Float> = _videoTrimSaveProgress

    /**
     * Eager sharing keeps this readable synchronously; until the first emission arrives it reads
     * false.
     */
    private val isSubscriber = billingRepository.reportVisibleTabSelected.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = false
    )
    private var selectedVideo: MediaItem.VideoItem? = null

    private var isDragTrimLeftBar: Boolean = true

    /**
     * Internal and mutable so the signature can be set from outside; isCurrentSelectionApplied
     * compares it with the current result's maskSignature.
     */
    internal val _currentManualMaskSignature = MutableStateFlow<String?>(null)
    /**
     * True only when a result exists. In Auto mode the selected tab must be non-null and already
     * in the applied set; in any other mode the manual mask signature must be non-null and equal
     * the result's signature, so a null signature never counts as applied.
     */
    private val isCurrentSelectionApplied = combine(
        currentResult,
        editorMode,
        removeTab,
        _currentManualMaskSignature,
        _appliedAutoTabs
    ) { result, mode, tab, manualMaskSignature, appliedAutoTabs ->
        when {
            result == null -> false
            // A null tab is never treated as applied, even if the applied set is non-empty.
            mode == EraserVideoEditorMode.Auto -> tab != null && tab in appliedAutoTabs
            else -> manualMaskSignature != null && manualMaskSignature == result.maskSignature
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = false
    )
    private val _resultVideoPath = MutableStateFlow<String?>(null)
    private val resultVideoPath: StateFlow<String?> = _resultVideoPath
    private val _currentMaskOverlay = MutableStateFlow<Bitmap?>(null)
    private val currentMaskOverlay: StateFlow<Bitmap?> = _currentMaskOverlay
}
