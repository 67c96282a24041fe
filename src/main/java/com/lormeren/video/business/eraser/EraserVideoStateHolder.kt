package com.lormeren.video.business.eraser

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.net.Uri
import android.os.SystemClock
import android.widget.FrameLayout
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import app.media.task.MediaMsg
import appcontext.AppContextHolder
import com.lormeren.video.R
import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.analytics.MediaUtils
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.business.save.SelectFormatState
import com.lormeren.video.business.eraser.performEraserExport as runEraserExport
import com.lormeren.video.business.save.SaveData
import com.lormeren.video.business.save.VideoSaveEstimateRequest
import com.lormeren.video.business.subscription.requestFunctionAccess
import com.lormeren.video.data.datasource.api.enhance.mtaigc.VideoRemoveMtaigcGateway
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.mediakit.MediaKitClipInfo
import com.lormeren.video.mediakit.MediaKitConfig
import com.lormeren.video.mediakit.MediaKitHelper
import com.lormeren.video.mediakit.MediaPropertyInfo
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.mediakit.UriMediaSource
import com.lormeren.video.project.multitasking.MultiTaskRepository
import com.lormeren.video.project.multitasking.MultiTaskState
import com.lormeren.video.project.multitasking.MultiTaskUiData
import com.lormeren.video.project.multitasking.bean.EraserTaskBean
import com.lormeren.video.utils.MediaScanUtil
import com.lormeren.video.utils.PathUtils
import com.lormeren.video.utils.makeDirs
import com.lormeren.video.utils.preview.PreviewFramesManager
import com.lormeren.video.utils.toastShort
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem.VideoItem
import com.nordadex.konnect.logger.Logger
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import com.renvozo.library.mtmediakit.model.MusicValue
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTVideoClip
import com.renvozo.library.mtmediakit.widget.RepairCompareEdit
import com.renvozo.media.tools.utils.MediaEntries
import java.io.File
import java.io.FileNotFoundException
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.concurrent.CancellationException
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.AppLog
import logging.AppLog.logI
import logging.AppLog.logW
import logging.LogConfig
import logging.appLogger
import logging.LoggerProvider
import logging.logger
import media.listeners.CompositeMediaListener
import media.listeners.MediaPlayerListener

/**
 * Acts as a ViewModel: every job here is launched in viewModelScope, and onCleared also cancels
 * the stored jobs and destroys the player itself. multiTaskRepository is internal so other code in
 * the module can reach the task store through this holder.
 */
class EraserVideoStateHolder(
    private val albumRepository: AlbumRepository,
    private val editingRepository: EditingRepository,
    private val billingRepository: BillingRepository,
    internal val multiTaskRepository: MultiTaskRepository,
    private val videoRemoveGateway: VideoRemoveMtaigcGateway,
) : BasicStateHolder() {

    companion object {
        /**
         * Log tag for several calls; many other log calls pass the same text as a literal.
         */
        const val TAG = "EraserVideoStateHolder"

        /** One digest byte as two lowercase hex digits, e.g. -1 gives "ff" (see stableMaskSignature). */
        fun describeByte(value: Byte): String = "%02x".format(value.toInt() and 0xff)

        /** Log text naming a picked video by its uri and its path (MultiStepAction kind 0). */
        @JvmStatic
        fun describeSource(uri: Uri, path: String): String = "source uri=$uri, path=$path"

        /** Log text of an eraser step that only carries a value (EraserMixedAction kind 0). */
        @JvmStatic
        fun mixedActionValue(value: String): String = "$TAG value=$value"
        private const val REPLAY_END_TOLERANCE_MS = 50L
        const val DEFAULT_FREE_TRIM_LIMIT_SECONDS = 60
        /**
         * 60 × 1,000 = 60,000 ms, the same value initMediaKit uses as the trim limit for
         * non-subscribers.
         */
        const val DEFAULT_FREE_TRIM_LIMIT_MS = DEFAULT_FREE_TRIM_LIMIT_SECONDS * 1_000L
        const val DEFAULT_VIP_TRIM_LIMIT_MINUTES = 10
        /**
         * 10 × 60 × 1,000 = 600,000 ms, the same value initMediaKit uses as the trim limit for
         * subscribers.
         */
        const val DEFAULT_VIP_TRIM_LIMIT_MS = DEFAULT_VIP_TRIM_LIMIT_MINUTES * 60 * 1_000L
        private const val PREVIEW_COMPARE_MIN_VISIBLE_MS = 500L
        private const val MAGNIFIER_FRAME_MAX_SIDE_PX = 420
        private const val FULL_MASK_ACTIVE_RATIO = 0.995
        private const val EVERYTHING_THRESHOLD = 0.048f

        /** The log line of toAlphaOnlyMask for [mask], with the count of its soft (partly set) pixels. */
        internal fun describeAlphaOnlyMask(mask: Bitmap, softPixelCount: kotlin.jvm.internal.Ref.IntRef): String {
            return "toAlphaOnlyMask source=${mask.width}" +
                "x${mask.height}/${mask.config}/density=${mask.density}, softPixels=${softPixelCount.element}"
        }

        /**
         * Called from the lambda passed to paintOnMask's debug log; reports whether the stroke
         * added or erased, the overlay size and config, and the stroke width actually set on the
         * paint.
         */
        private fun paintOnMaskMessage(
            isAdd: Boolean,
            overlay: Bitmap,
            paint: Paint,
        ): String =
            "paintOnMask add=$isAdd, size=${overlay.width}x${overlay.height}/${overlay.config}, " +
                "strokeWidth=${paint.strokeWidth}"

        /**
         * Reads frameIndexFramesNb from the holder after prepareFrameIndexEntries stored it, so a
         * failed open logs 0 frames, and the arrow text marks that resolveFrameId will map
         * positions by frame rate instead.
         */
        private fun frameIndexLogMessage(
            entries: MediaEntries?,
            path: String,
            holder: EraserVideoStateHolder,
        ): String {
            return "frameIndexEntries ${if (entries != null) "opened" else "open failed\u2192time fallback"} " +
                "path=$path framesNb=${holder.frameIndexFramesNb}"
        }

        /**
         * Lists only the frame ids of the masks, not their pixels, so the log stays short for many
         * frames.
         */
        internal fun describePreparedManualRemove(
            videoItem: MediaItem.VideoItem,
            maskFrames: List<EraserMaskFrame>,
            downloadPath: String,
        ): String {
            return "submitManualRemove start uri=${videoItem.uri}, maskFrames=${maskFrames.map { it.frameId }}, downloadPath=$downloadPath"
        }

        /**
         * Shows the progress state first, then stores the launched job in removeJob, which is what
         * submitRemoveProcessing's lock and handoffToBackgroundTask check for a running local job.
         * The job runs on Dispatchers.Default and its body is runPreparedManualRemove.
         */
        internal fun startManualRemoveJob(
            stateHolder: EraserVideoStateHolder,
            videoItem: MediaItem.VideoItem,
            maskFrames: List<EraserMaskFrame>,
            downloadPath: String,
        ) {
            stateHolder.beginBackgroundRemoveProgress()
            stateHolder.removeJob = stateHolder.viewModelScope.launch(Dispatchers.Default) {
                stateHolder.runPreparedManualRemove(videoItem, maskFrames, downloadPath)
            }
        }

        /**
         * Log text for a remove request refused because a trim is running.
         */
        internal fun trimInProgressSkipMessage(): String {
            return "submitRemoveProcessing skipped: trim in progress"
        }

        /**
         * Log text for a remove request refused because removeJob is still active.
         */
        internal fun removeJobRunningSkipMessage(): String {
            return "submitRemoveProcessing skipped: removeJob already running"
        }

        /**
         * Longest side, in pixels, of the frame captureRenderedFrameForMagnifier asks the player
         * for.
         */
        private const val MAGNIFIER_FRAME_MAX_SIDE = 420

        /**
         * Initial trim end and initial lastDurationMs of TrimParams, 60,000 ms, used until
         * initMediaKit or setTrimDurationLimit sets a real limit.
         */
        private const val DEFAULT_CLIP_DURATION_MS = 60_000L
    }

    /**
     * Single wrapper around the player, timeline, compare player, trim and save; every playback
     * call in this class goes through it.
     */
    internal val mediaKitHelper = MediaKitHelper()
    /**
     * Manual masks keyed by frame id, one binary ALPHA_8 bitmap per frame. Insertion order is
     * kept, but submitManualRemove sorts by frame id before use. Only applyMaskFrame adds or
     * removes single entries; resetMaskState clears them all.
     */
    private val maskFrames = linkedMapOf<Int, EraserMaskFrame>()
    /**
     * Serializes captureRenderedFrameForMagnifier so only one frame capture runs at a time, even
     * when the loupe asks for frames faster than they arrive.
     */
    private val magnifierFrameMutex = Mutex()

    /**
     * True while maskFrames holds at least one frame; updateManualMaskReady keeps it in step after
     * each mask change.
     */
    private val _manualMaskReady = MutableStateFlow(false)
    internal val manualMaskReady: StateFlow<Boolean> = _manualMaskReady

    /**
     * Real width and height of the video on the main timeline, each at least 1; null until
     * initMediaKit reads the property info. The magnifier and gallery export read it.
     */
    internal val _videoSize = MutableStateFlow<Pair<Int, Int>?>(null)
    internal val videoSize: StateFlow<Pair<Int, Int>?> = _videoSize
    /**
     * True while applyMaskStroke works on a stroke; it makes a stroke that finds it set return
     * early and keeps seekTimeline from swapping the overlay mid-stroke.
     */
    internal val _maskSegmentBusy = MutableStateFlow(false)
    internal val maskSegmentBusy: StateFlow<Boolean> = _maskSegmentBusy
    /**
     * Set to 0 when applyMaskStroke starts and ends, and by resetMaskSegmentPipeline.
     */
    private val _segmentAnalyzeProgress = MutableStateFlow(0f)
    internal val segmentAnalyzeProgress: StateFlow<Float> = _segmentAnalyzeProgress

    /**
     * Frame id whose mask the overlay shows; null after Auto mode, a reset, or a position without
     * a mask.
     */
    private var activeMaskFrameId: Int? = null

    /**
     * Last stroke job; commitStroke joins it before starting the next one, so strokes run in
     * commit order.
     */
    private var detectJob: Job? = null
    /**
     * Output file of the trim being saved; set by startTrimming and cleared by
     * recoverFromTrimFailure.
     */
    internal var pendingTrimOutputPath: String? = null

    /**
     * Auto submits a tab-based request; Manual submits the painted masks. Strokes are only applied
     * in Manual.
     */
    internal val _editorMode = MutableStateFlow(EraserVideoEditorMode.Auto)
    internal val editorMode: StateFlow<EraserVideoEditorMode> = _editorMode

    /**
     * Auto-mode category; null until picked. setRemoveTab refuses People, and the submit path
     * rejects it again.
     */
    private val _removeTab = MutableStateFlow<EraserVideoRemoveTab?>(null)
    internal val removeTab: StateFlow<EraserVideoRemoveTab?> = _removeTab

    /**
     * When true, strokes use the AutoAdd draw mode regardless of the finger flag.
     */
    private val _autoDetectEnabled = MutableStateFlow(true)
    internal val autoDetectEnabled: StateFlow<Boolean> = _autoDetectEnabled
    /**
     * With auto detect off, true picks ManualAdd and false picks ManualRemove.
     */
    private val _manualFingerDrawPrimary = MutableStateFlow(true)
    internal val manualFingerDrawPrimary: StateFlow<Boolean> = _manualFingerDrawPrimary
    /**
     * Auto detect wins over the finger flag: (true, any) gives AutoAdd, (false, true) ManualAdd,
     * (false, false) ManualRemove. Eager sharing keeps .value current for commitStroke even with
     * no collector.
     */
    internal val currentDrawMode = combine(
        autoDetectEnabled,
        manualFingerDrawPrimary
    ) { autoDetect, fingerDrawPrimary ->
        when {
            autoDetect -> EraserDrawMode.AutoAdd
            fingerDrawPrimary -> EraserDrawMode.ManualAdd
            else -> EraserDrawMode.ManualRemove
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = EraserDrawMode.AutoAdd
    )

    /**
     * Brush size in 0..1; the default 0.498 gives 0.498 × 28 + 11 ≈ 24.9 dp in
     * resolveMaskStrokeWidthPx.
     */
    private val _brushSlider = MutableStateFlow(0.498f)
    internal val brushSlider: StateFlow<Float> = _brushSlider
    /**
     * Time between thumbnails of the preview strip; updatePreviewFrame stores each new value here
     * and onPreviewFrameRendered reuses it.
     */
    private var previewTimeOffsetMs: Long = 1_000L
    /**
     * Calls onPreviewFrameRendered for each frame it renders, and that rebuilds the thumbnail
     * strip at the current spacing.
     */
    private val previewFramesManager = PreviewFramesManager(viewModelScope) { onPreviewFrameRendered(it) }
    /**
     * Thumbnails already rendered, in time order; frames still missing are left out, so the list
     * can be shorter than the strip.
     */
    private val _videoPreviewBitmaps = MutableStateFlow<List<Bitmap>>(emptyList())
    internal val videoPreviewBitmaps: StateFlow<List<Bitmap>> = _videoPreviewBitmaps
    /**
     * Length of the main timeline in ms; it bounds seekTimeline and the preview strip, and is 0
     * before a timeline exists.
     */
    internal val _playbackDurationMs = MutableStateFlow(0L)
    internal val playbackDurationMs: StateFlow<Long> = _playbackDurationMs
    internal val _playbackPositionMs = MutableStateFlow(0L)
    internal val playbackPositionMs: StateFlow<Long> = _playbackPositionMs
    internal val _playbackIsPlaying = MutableStateFlow(false)
    internal val playbackIsPlaying: StateFlow<Boolean> = _playbackIsPlaying
    /**
     * Bumped on each compare-mode switch so observers redraw even when the other values they read
     * are unchanged.
     */
    private val _previewCompareUiRefreshTick = MutableStateFlow(0L)
    internal val previewCompareUiRefreshTick: StateFlow<Long> = _previewCompareUiRefreshTick
    internal var lastPlaybackProgressLogSecond: Long = -1L
    private var previewCompareModeJob: Job? = null
    /**
     * True once setupRepairCompare succeeded; every teardown of the compare player clears it.
     */
    private var isResultCompareInit = false
    /**
     * Time of the last switch to the original; setShowOriginalInMain keeps at least 500 ms between
     * it and the switch back.
     */
    private var previewCompareLastEnterMs: Long = 0L
    /**
     * Set only after initMediaKit's timeline setup succeeds; while false, recordRestoredResult
     * parks results in pendingRestoredResult.
     */
    private var mediaKitInitialized = false
    private var currentClip: MTSpeedMediaClip? = null
    internal var mediaPropertyInfo: MediaPropertyInfo? = null
    /**
     * Frame index opened for frameIndexEntriesPath, with frameIndexFramesNb as its frame count;
     * both are reset together, and the count is 0 when opening failed.
     */
    private var frameIndexEntries: MediaEntries? = null
    private var frameIndexEntriesPath: String? = null
    private var frameIndexFramesNb = 0
    /**
     * Path of the clip on the main timeline; resolveFrameId opens the frame index for it, and it
     * switches to the result after a removal.
     */
    internal var currentMainVideoPath: String? = null
    /**
     * Container the player was last bound to; initMediaKit compares it to skip a second setup in
     * the same view.
     */
    private var lastBoundPlayerContainer: FrameLayout? = null
    /**
     * Playback position saved by pause and used once by the next initMediaKit, then reset to 0.
     */
    private var positionWhenPaused: Long = 0L
    /**
     * Job applying a result to the main timeline; a newer result cancels it before starting its
     * own.
     */
    private var switchMainJob: Job? = null

    /**
     * Progress dialog of a removal; opened by beginBackgroundRemoveProgress and
     * restoreFromTaskProgress, closed by dismiss, handoff or a finished task.
     */
    internal val _showRemoveLoadingDialog = MutableStateFlow(false)
    internal val showRemoveLoadingDialog: StateFlow<Boolean> = _showRemoveLoadingDialog
    /**
     * Submit lock: set by submitRemoveProcessing and cleared on each early exit, on refused
     * access, or when the background progress starts.
     */
    internal val _removeSubmitting = MutableStateFlow(false)
    internal val removeSubmitting: StateFlow<Boolean> = _removeSubmitting
    private val _showSelectFormatSheet = MutableStateFlow(false)
    internal val showSelectFormatSheet: StateFlow<Boolean> = _showSelectFormatSheet
    /**
     * Export progress state; the export job started by performEraserExport drives it.
     */
    internal val _showSaveExporting = MutableStateFlow(false)
    internal val showSaveExporting: StateFlow<Boolean> = _showSaveExporting
    internal val _saveExportProgress = MutableStateFlow(0f)
    internal val saveExportProgress: StateFlow<Float> = _saveExportProgress
    /**
     * Removal progress in 0..1; restoreFromTaskProgress keeps it below 1 until the task succeeds.
     */
    internal val _removeProgress = MutableStateFlow(0f)
    internal val removeProgress: StateFlow<Float> = _removeProgress
    /**
     * Export job from performEraserExport; cancelEraserExport cancels and forgets it.
     */
    private var saveExportJob: Job? = null
    /**
     * True from startTrimming until the trim ends; recoverFromTrimFailure resets it.
     */
    internal var inTrimProcessing: Boolean = false
    /**
     * Set by cancelTrimming before the helper is asked to stop, and reset when a new trim starts
     * or a failure is recovered.
     */
    internal var trimCancelRequested: Boolean = false
    internal val saveMutex = Mutex()
    /**
     * Access-check job or local manual job; while it is active submitRemoveProcessing refuses a
     * new submit, and handoffToBackgroundTask refuses to leave the screen.
     */
    internal var removeJob: Job? = null
    /**
     * Last removal error for the UI; null while a run is in progress or after clearRemoveFailure.
     */
    internal val _lastRemoveFailure = MutableStateFlow<Throwable?>(null)
    internal val lastRemoveFailure: StateFlow<Throwable?> = _lastRemoveFailure
    /**
     * Which compare side is shown; true shows the original only, false the result only.
     */
    internal var showOriginalInMain: Boolean = false
    /**
     * Set once a manual result is recorded; currentAppliedSnapshot reports it.
     */
    private var usedManual: Boolean = false
    /**
     * Server message id of the current request; when no task is bound, dismissRemoveLoadingDialog
     * uses it to cancel on the server side.
     */
    private val _currentAigcMsgId = MutableStateFlow<String?>(null)
    /**
     * Server address of the current result; resolveRemoveInput prefers it as input for the next
     * removal, and dismissRemoveLoadingDialog and onCleared clear it.
     */
    internal var lastResultServerUrl: String? = null
    /**
     * Auto categories applied to the current result in this session; submitAutoRemove skips a tab
     * already here, and restored tasks merge their stored list in.
     */
    private val _appliedAutoTabs = MutableStateFlow(emptySet<EraserVideoRemoveTab>())
    /**
     * Result now shown against the original; null until a task succeeds. The signature in it
     * decides whether manual masks are applied.
     */
    internal val _currentResult = MutableStateFlow<EraserResultItem?>(null)
    internal val currentResult: StateFlow<EraserResultItem?> = _currentResult
    /**
     * Path of the original video; setupResultCompareTimeline needs it non-blank to build the
     * compare pair.
     */
    internal val _mainlineSourcePath = MutableStateFlow<String?>(null)
    internal val mainlineSourcePath: StateFlow<String?> = _mainlineSourcePath
    /**
     * Request data built by submitAutoRemove and read by registerForegroundTaskIfNeeded to create
     * or move the task; cleared on dismiss and handoff.
     */
    internal var handoffContext: HandoffContext? = null
    /**
     * Filled by the usage callback of requestFunctionAccess and copied into the task's extra data
     * when it is registered.
     */
    private var pendingCloudFunctionUsage: CloudFunctionUsage? = null
    /**
     * Filled by the credit callback of requestFunctionAccess; null until the check reports, and
     * reset before each check.
     */
    private var pendingCreditsWereUsed: Boolean? = null
    /**
     * Source, mode, tab and signature of the submit in flight; recordRestoredResult prefers them
     * over the task's stored parameters and then clears them.
     */
    internal var pendingResultItem: PendingResultItem? = null
    /**
     * Result recorded before the player existed; initMediaKit applies it after setupTimeline and
     * clears it.
     */
    private var pendingRestoredResult: EraserResultItem? = null
    /**
     * Opened when a quota check or retry is blocked for lack of quota; set by
     * setOpenSubscriptionOnQuotaBlocked.
     */
    private var openSubscriptionOnQuotaBlocked: (() -> Unit)? = null

    /**
     * Task bookkeeping for one screen entry: bindTaskJob collects the task list, boundTaskId is
     * the task observed, currentForegroundTaskId the one whose dialog is open, entryDraftTaskId an
     * unfinished task the entry came from, and the two flags tell whether this entry created a
     * task and whether it already registered one.
     */
    private var bindTaskJob: Job? = null
    private var boundTaskId: String? = null
    private var currentForegroundTaskId: String? = null
    private var entryDraftTaskId: String? = null
    private var foregroundTaskNewlyCreated: Boolean = false
    private var hasRegisteredTaskThisEntry: Boolean = false

    /**
     * Trim range shared by the trim bar, startTrimming and initMediaKit.
     */
    val trimParams = TrimParams()
    /**
     * Trim panel visibility; while true, remove submits are refused.
     */
    internal val _isVideoTrimShowing = MutableStateFlow(false)
    internal val isVideoTrimShowing: StateFlow<Boolean> = _isVideoTrimShowing
    internal val _isVideoTrimming = MutableStateFlow(false)
    internal val isVideoTrimming: StateFlow<Boolean> = _isVideoTrimming
    internal val _videoTrimSaveProgress = MutableStateFlow(0f)
    internal val videoTrimSaveProgress: StateFlow<Float> = _videoTrimSaveProgress

    /**
     * Subscriber status kept current eagerly so .value is usable without a collector; starts
     * false.
     */
    internal val isSubscriber = billingRepository.subscriberStatus.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = false
    )
    /**
     * Picked video; set by initMediaKit from the album selection or by restoreFromTaskBean from a
     * stored task.
     */
    internal var selectedVideo: MediaItem.VideoItem? = null

    /**
     * Which trim bar is dragged; startMoveTrimRange sets it, moveTrimRange previews that side.
     */
    private var isDragTrimLeftBar: Boolean = true

    /**
     * Signature of the manual masks the current result came from; applyMaskFrame sets it to null
     * on every edit.
     */
    internal val _currentManualMaskSignature = MutableStateFlow<String?>(null)
    /**
     * No result → false; Auto → the picked tab is in appliedAutoTabs; Manual → the mask signature
     * equals the result's. For example, after a Watermark result, picking Subtitle gives false
     * until Subtitle is applied, and any new stroke makes Manual false.
     */
    internal val isCurrentSelectionApplied = combine(
        currentResult,
        editorMode,
        removeTab,
        _currentManualMaskSignature,
        _appliedAutoTabs
    ) { result, mode, tab, manualMaskSignature, appliedAutoTabs ->
        when {
            result == null -> false
            mode == EraserVideoEditorMode.Auto -> tab != null && tab in appliedAutoTabs
            else -> manualMaskSignature != null && manualMaskSignature == result.maskSignature
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = false
    )
    /**
     * Local path of the current result, set together with currentResult.
     */
    private val _resultVideoPath = MutableStateFlow<String?>(null)
    internal val resultVideoPath: StateFlow<String?> = _resultVideoPath
    /**
     * Mask of the shown frame in Manual mode; null in Auto mode or for a frame with no mask.
     */
    private val _currentMaskOverlay = MutableStateFlow<Bitmap?>(null)
    internal val currentMaskOverlay: StateFlow<Bitmap?> = _currentMaskOverlay

    /**
     * One-slot buffers let an emit go through without suspending while a collector is still busy
     * with one pending event.
     */
    val backEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    val guideReportEvent = MutableSharedFlow<String>(extraBufferCapacity = 1)

    val feedbackEvent = MutableSharedFlow<String>(extraBufferCapacity = 1)

    val playPauseEvent = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    val _previewPositionMs = MutableStateFlow(0L)

    private val _forceFullMaskOverlayWarning = MutableStateFlow(false)

    /**
     * Input of a removal: the uri sent to the server, the local path recorded as the next result's
     * source, and the server url when the input is an earlier result.
     */
    data class RemoveInput(
        val uri: Uri,
        val sourcePath: String,
        val sourceUrl: String?
    )

    /**
     * What a submit in flight will produce, held until its task succeeds so the result keeps the
     * mode, tab and mask signature of the request.
     */
    data class PendingResultItem(
        val sourcePath: String,
        val mode: EraserVideoEditorMode,
        val tab: EraserVideoRemoveTab?,
        val maskSignature: String?
    )

    /**
     * Request data for a task; maskImagePaths and maskFrameIds stay null for auto submits, and a
     * non-empty maskImagePaths marks a manual task.
     */
    data class HandoffContext(
        val sourceUri: Uri,
        val taskPath: String,
        val taskType: String,
        val downloadPath: String,
        val videoUrl: String?,
        val aigcMsgId: String? = null,
        val maskImagePaths: List<String>? = null,
        val maskFrameIds: List<Int>? = null
    )

    /**
     * Trim range in ms. positionInput and durationInput are the same flows as the outputs, not
     * copies. durationOutput holds the end of the range (moveTrimRange writes end there), and
     * lastDurationMs the current clip limit.
     */
    inner class TrimParams {
        val positionOutput = MutableStateFlow(0L)
        val positionInput = positionOutput
        val durationOutput = MutableStateFlow(DEFAULT_CLIP_DURATION_MS)
        val durationInput = durationOutput

        // Current clip limit; updateRange compares the range against the previous value to tell an
        // untouched range from a moved one.
        var lastDurationMs: Long = DEFAULT_CLIP_DURATION_MS

        // An untouched clip follows the new target duration; otherwise the clip is only clamped to maxDurationMs.
        fun updateRange(targetDurationMs: Long, maxDurationMs: Long) {
            // The previous limit is kept first because the untouched check below needs it after
            // lastDurationMs is overwritten.
            val previousDuration = lastDurationMs
            lastDurationMs = targetDurationMs
            // A non-positive source duration means unknown, so only the target limit bounds the
            // clip.
            val safeMaxDuration = if (maxDurationMs > 0L) maxDurationMs else targetDurationMs
            val clipDuration = minOf(targetDurationMs, safeMaxDuration)
            // The range counts as untouched while it starts at 0 and ends at the previous limit.
            // Example: limit 60,000 → 600,000 with a 300,000 ms video moves the end from 60,000 to
            // min(600,000, 300,000) = 300,000.
            val shouldResetDefault = positionOutput.value == 0L &&
                durationOutput.value == previousDuration
            if (shouldResetDefault) {
                durationOutput.value = clipDuration
            } else if (maxDurationMs > 0L && durationOutput.value > maxDurationMs) {
                // A moved range keeps its end unless it runs past the video, e.g. end 40,000 with
                // a 30,000 ms video becomes 30,000.
                durationOutput.value = maxDurationMs
            }
            // Keeps start ≤ end after the end was lowered.
            if (positionOutput.value > durationOutput.value) {
                positionOutput.value = durationOutput.value
            }
        }
    }

    /**
     * Binarizes [bitmap] and makes it the mask of [frameId]; a null bitmap, or one with fewer than
     * 16 set pixels, deletes that frame's mask and clears the overlay. Every call clears the
     * manual signature, so isCurrentSelectionApplied turns false until a new manual result
     * matches.
     */
    private suspend fun applyMaskFrame(frameId: Int, positionMs: Long, bitmap: Bitmap?) {
        val filteredMask =
            withContext(Dispatchers.Default) { bitmap?.toBinaryAlphaMaskOrNull() }
        // The full-mask check runs on the binarized mask off the main thread; without a mask there
        // is nothing to warn about.
        val forceFullWarning = if (filteredMask != null) {
            withContext(Dispatchers.Default) { isFullyPainted(filteredMask) }
        } else {
            false
        }
        // The edited frame becomes the active one even when its mask was removed.
        activeMaskFrameId = frameId
        _currentManualMaskSignature.value = null
        if (filteredMask != null) {
            maskFrames[frameId] = EraserMaskFrame(frameId, positionMs, filteredMask)
            // In Auto mode the mask is stored but not shown.
            if (_editorMode.value == EraserVideoEditorMode.Manual) {
                _currentMaskOverlay.value = filteredMask
            }
        } else {
            maskFrames.remove(frameId)
            _currentMaskOverlay.value = null
        }
        // Recomputed after every add or remove, so manualMaskReady falls to false when the last
        // frame loses its mask.
        updateManualMaskReady()
        // A mask that covers the whole frame gets a warning toast.
        if (forceFullWarning) {
            LoggerProvider.logger.info("EraserVideoStateHolder") {
                "applyMaskFrame full mask frameId=$frameId, positionMs=$positionMs"
            }
            val warningHint = AppContextHolder.context.getString(
                R.string.elite_editor_otu_deselect_warning_text,
            )
            warningHint.toastShort()
        }
    }

    /**
     * Turns one stroke into a new mask for the frame under [playPositionMs] and stores it through
     * applyMaskFrame. Runs only in Manual editor mode and once mediaPropertyInfo is known.
     */
    private suspend fun applyMaskStroke(
        points: List<PointF>,
        mode: EraserDrawMode,
        previewContentMinPx: Float,
        playPositionMs: Long,
    ) {
        // commitStroke runs strokes one after another; one that still finds another being applied is dropped.
        if (_maskSegmentBusy.value) return
        // Strokes drawn outside Manual mode are dropped without touching any mask.
        if (_editorMode.value != EraserVideoEditorMode.Manual) return
        // Without property info there is no video size for a new mask.
        val info = mediaPropertyInfo ?: return

        // The busy flag makes later strokes return early until this one is stored.
        _maskSegmentBusy.value = true
        _segmentAnalyzeProgress.value = 0f

        try {
            // The frame comes from the position captured at commit time, so a stroke that waited
            // for an earlier one still lands on the frame it was drawn on.
            val frameId = resolveFrameId(playPositionMs)
            val currentMask = maskFrames[frameId]?.maskBitmapSnapshot
            // An existing mask fixes the size so new strokes line up with earlier ones; a new mask
            // takes the real video size, at least 1×1.
            val maskWidth = currentMask?.width ?: info.realWidth.coerceAtLeast(1)
            val maskHeight = currentMask?.height ?: info.realHeight.coerceAtLeast(1)
            // Width converted from the preview brush to mask pixels, see resolveMaskStrokeWidthPx.
            val maskStrokePx =
                resolveMaskStrokeWidthPx(maskWidth, maskHeight, previewContentMinPx)
            LoggerProvider.logger.info("EraserVideoStateHolder") {
                "applyMaskStroke start, mode=$mode, frameId=$frameId, " +
                    "mask=${maskWidth}x${maskHeight}, points=${points.size}, " +
                    "maskStrokePx=$maskStrokePx"
            }

            val maskBitmap = when (mode) {
                // AutoAdd seeks the player to the position to grab a frame first; a failed capture
                // throws and lands in the catch below.
                EraserDrawMode.AutoAdd -> buildAutoAddMask(
                    baseMask = currentMask,
                    points = points,
                    previewContentMinPx = previewContentMinPx,
                    playPositionMs = playPositionMs,
                )

                EraserDrawMode.AutoRemove,
                EraserDrawMode.ManualAdd,
                EraserDrawMode.ManualRemove,
                    -> {
                    // Only ManualAdd paints; AutoRemove and ManualRemove both erase through the
                    // same call.
                    withContext(Dispatchers.Default) {
                        paintOnMask(
                            base = currentMask,
                            width = maskWidth,
                            height = maskHeight,
                            points = points,
                            isAdd = mode == EraserDrawMode.ManualAdd,
                            strokeWidthPx = maskStrokePx,
                        )
                    }
                }
            }
            // Stored under the frame id and the commit-time position, which
            // submitManualRemoveFeedback later seeks to.
            applyMaskFrame(
                frameId = frameId,
                positionMs = playPositionMs,
                bitmap = maskBitmap,
            )
        } catch (t: Throwable) {
            // Every failure, including cancellation, is only logged, so the busy flag and progress
            // below are always reset.
            LoggerProvider.logger.error("EraserVideoStateHolder") {
                "applyMaskStroke failed: ${t.message.orEmpty()}"
            }
        }

        _maskSegmentBusy.value = false
        _segmentAnalyzeProgress.value = 0f
    }

    /**
     * Switches the player to the result against the original, with the original side hidden; any
     * earlier switch still running is cancelled first.
     */
    private fun applyResultToMainTimeline(item: EraserResultItem) {
        showOriginalInMain = false
        // Only the newest result may finish its switch, so an older job cannot overwrite it.
        switchMainJob?.cancel()
        val trigger = viewModelScope.launch(Dispatchers.Main) {
            try {
                setupResultCompareTimeline(item, resetManualMask = true)
            } catch (e: Throwable) {
                // Cancellation is rethrown so a replaced job ends as cancelled instead of logging
                // a failure.
                if (e is CancellationException) throw e
                Logger.debug(
                    LogConfig.current(),
                    "EraserVideoStateHolder",
                    { "applyResultToMainTimeline failed: ${e.message.orEmpty()}" })
            }
        }
        switchMainJob = trigger
    }

    /**
     * Picks which side of the compare player is visible, then bumps the refresh tick and reads the
     * playing flag back from the player.
     */
    internal fun applyShowOriginalCompareMode(show: Boolean) {
        showOriginalInMain = show
        mediaKitHelper.switchCompareMode(
            if (show) {
                RepairCompareEdit.CompareMode.ONLY_ORI_VIDEO
            } else {
                RepairCompareEdit.CompareMode.ONLY_REPAIR_VIDEO
            },
        )
        // The tick changes even when show equals the previous value, so the UI always redraws
        // after a call.
        _previewCompareUiRefreshTick.value += 1L
        _playbackIsPlaying.value = mediaKitHelper.isPlaying()
    }

    /**
     * Opens the progress dialog from 0 for a new run: the submit lock, the last failure and the
     * message id of a previous request are cleared.
     */
    private fun beginBackgroundRemoveProgress() {
        _removeSubmitting.value = false
        _showRemoveLoadingDialog.value = true
        _removeProgress.value = 0f
        _lastRemoveFailure.value = null
        _currentAigcMsgId.value = null
    }

    /** Builds the auto-add mask on the frame at [playPositionMs]; the base mask's size wins over the frame's. */
    private suspend fun buildAutoAddMask(
        baseMask: Bitmap?,
        points: List<PointF>,
        previewContentMinPx: Float,
        playPositionMs: Long,
    ): Bitmap {
        // The captured frame only supplies the size when there is no base mask.
        val frame = captureDetectFrame(playPositionMs)
        val frameWidth = baseMask?.width ?: frame.width
        val frameHeight = baseMask?.height ?: frame.height
        val strokeWidthPx = resolveMaskStrokeWidthPx(frameWidth, frameHeight, previewContentMinPx)
        val segmentPoints = buildSegmentNormalizedPoints(points)
        return withContext(Dispatchers.Default) {
            // Drawing happens on a copy, so the stored base mask is not changed; the result is
            // ARGB_8888 and applyMaskFrame later binarizes it.
            val mask = baseMask?.copy(Bitmap.Config.ARGB_8888, true)
                ?: Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888)
            // Antialiased round strokes; any soft edge pixels become fully set when the mask is
            // binarized.
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.WHITE
                style = Paint.Style.STROKE
                strokeWidth = strokeWidthPx
                strokeCap = Paint.Cap.ROUND
                strokeJoin = Paint.Join.ROUND
            }
            val path = Path()
            // Normalized points are scaled to pixels, e.g. (0.5, 0.25) on 1080×1920 gives (540,
            // 480); the first point starts the path.
            segmentPoints.forEachIndexed { index, point ->
                val x = point.x * frameWidth
                val y = point.y * frameHeight
                if (index == 0) path.moveTo(x, y) else path.lineTo(x, y)
            }
            Canvas(mask).drawPath(path, paint)
            mask
        }
    }

    /**
     * Key for the clip's detection jobs built from the media id and modification time, with dots
     * replaced by underscores; id 7 and dateModified 12 give "eraser_video_7_12".
     */
    private fun buildDetectExtendId(media: MediaItem.VideoItem): String {
        return "eraser_video_${media.id}_${media.dateModified}".replace('.', '_')
    }

    /**
     * Joins a shared prefix string and a per-tab string, both looked up by resource id, with " -
     * "; a null tab, used for manual submits, has its own entry.
     */
    private fun buildEraserProjectName(tab: EraserVideoRemoveTab?): String {
        val tabNameRes = when (tab) {
            null -> 2131886590
            EraserVideoRemoveTab.Watermark -> 2131887166
            EraserVideoRemoveTab.Subtitle -> 2131887164
            EraserVideoRemoveTab.People -> 2131887159
        }
        return "${AppContextHolder.context().getString(2131886426)} - ${AppContextHolder.context().getString(tabNameRes)}"
    }

    /** Subsamples the stroke and clamps every point into the normalized 0..1 range. */
    private fun buildSegmentNormalizedPoints(points: List<PointF>): Array<PointF> {
        return subsampleStrokePointsForSegment(points)
            .map { PointF(it.x.coerceIn(0f, 1f), it.y.coerceIn(0f, 1f)) }
            .toTypedArray()
    }

    /** Returns null for a blank path, a missing local file, or a clip without a speed clip. */
    internal suspend fun buildVideoClipBundle(path: String): EraserVideoClipBundle? {
        // Blank paths and paths that cannot be read as a clip give null; callers log and skip.
        if (path.isBlank()) return null
        val uri = runCatching { Uri.parse(path) }.getOrNull()
        val scheme = uri?.scheme
        // content, file, http and https are handed to the player as uris; only file uris and plain
        // paths are checked for existence first.
        val isUriPath = scheme == "content" || scheme == "file" || scheme == "http" || scheme == "https"
        if (scheme == "file") {
            val filePath = uri?.path
            if (filePath.isNullOrBlank() || !MediaUtils.fileExists(filePath)) return null
        } else if (!isUriPath && !MediaUtils.fileExists(path)) {
            return null
        }
        val info = MediaPropertyInfo.readPropertyInfoFromPath(AppContextHolder.context(), path, MediaType.VIDEO)
        // uri is non-null here, since isUriPath requires a parsed scheme.
        val clipUri = if (isUriPath) uri!! else Uri.fromFile(File(path))
        val source = UriMediaSource(clipUri, path, MediaType.VIDEO, info.duration, info.width, info.height)
        val clipInfo = MediaKitClipInfo(0, source, 0L, playStart = 0L, playEnd = info.duration)
        val current = mediaPropertyInfo
        // While a video is loaded its display size is the output size, so a result clip uses the
        // loaded video's canvas; otherwise the new clip's own size is used.
        val outputWidth = current?.displayWidth ?: info.displayWidth
        val outputHeight = current?.displayHeight ?: info.displayHeight
        // A clip that cannot be bound gives null.
        val clip = clipInfo.bindMediaClip(
            AppContextHolder.context(),
            outputWidth.coerceAtLeast(1),
            outputHeight.coerceAtLeast(1),
        ) ?: return null
        (clip.defClip as? MTVideoClip)?.setOriMusic(MusicValue(1.0f))
        // Callers need the speed clip for the timeline and compare player, so a clip of another
        // type gives null.
        val speedClip = clip.defClip as? MTSpeedMediaClip ?: return null
        return EraserVideoClipBundle(clip, speedClip, info)
    }

    /**
     * Seeks to the position, clamped to 0, and returns the frame the seek produced; a null frame
     * throws, which applyMaskStroke catches.
     */
    private suspend fun captureDetectFrame(positionMs: Long): Bitmap {
        val bitmap = mediaKitHelper.seekSuspend(positionMs.coerceAtLeast(0L))
        return bitmap ?: throw IllegalStateException("capture frame failed")
    }

    /** 播放器回调统一切回主线程处理 */
    private fun createEraserPlaybackListener(): MediaPlayerListener = object : MediaPlayerListener {
        override fun onVideoSizeChanged(width: Int, height: Int) = Unit
        override fun onSeekStart(bufferingPositionMs: Long, bufferingIndex: Long) = Unit

        // Positions with a non-positive duration are dropped; others go to the save progress
        // handler.
        override fun onSeekComplete(position: Long, duration: Long) {

            if (duration <= 0) return
            // The save progress handler runs on Main.
            viewModelScope.launch(Dispatchers.Main) {
                this@EraserVideoStateHolder.onPlayerSaveProgressUpdate(position, duration)
            }
        }

        // Seek complete.
        override fun onStart() {
            // Player start is forwarded to the holder's onSeekComplete on Main.
            viewModelScope.launch(Dispatchers.Main) {
                this@EraserVideoStateHolder.onSeekComplete()
            }
        }

        override fun onError(mediaType: Int, errorType: Long, errorCode: Int, errorMsg: String?) = Unit
        override fun onProgress(position: Long, duration: Long, sourceDuration: Long) = Unit
        // Save start.
        override fun onPause2() = Unit

        override fun onStatusChanged(state: MTMediaPlayerStatus) {
            viewModelScope.launch(Dispatchers.Main) {
                this@EraserVideoStateHolder.onPlayerInfoStateChange(state)
            }
        }

        override fun onResolutionChanged(width: Int, height: Int) = Unit

        // Save cancel.
        override fun onStop() {
            viewModelScope.launch(Dispatchers.Main) { this@EraserVideoStateHolder.onPlayerSaveCancel() }
        }

        override fun onReset() = Unit

        override fun onRangeUpdate(
            curPosition: Long,
            duration: Long,
            rawPosition: Long,
            rawDuration: Long
        ) {
            // The current position and duration go to onPlayerProgressUpdate; the raw values are
            // not used.
            viewModelScope.launch(Dispatchers.Main) { this@EraserVideoStateHolder.onPlayerProgressUpdate(curPosition, duration) }
        }

        // Save complete.
        override fun onRelease() {
            // onSaveEnded runs at once on the callback thread, before the completion handler is
            // posted to Main.
            mediaKitHelper.onSaveEnded()
            viewModelScope.launch(Dispatchers.Main) { this@EraserVideoStateHolder.onPlayerSaveComplete() }
        }

        override fun onEnd() = Unit
        override fun onSnapshot(position: Long, bitmap: Bitmap?) = Unit
        override fun onTip(rotate: Int) = Unit
        override fun onBodyDetectProgress(speed: Float) = Unit
        override fun onRenderSizeChanged(startTime: Int, endTime: Int) = Unit
        override fun onSampleInfo(audioPts: Int, videoPts: Int, playerTime: Long) = Unit
        override fun onLoop() = Unit
        override fun onVolumeChanged(volume: Float, muted: Boolean) = Unit
        override fun onBodyInfo(bodyInfos: ArrayList<app.body.BodyInfo>?) = Unit
        override fun onFrame(position: Long, bitmap: Bitmap?) = Unit
    }

    /**
     * Source length for trim: property duration, then player duration, then the picked item's; 0
     * when none is known. Non-positive values are skipped, e.g. property 0 and player 45,000 give
     * 45,000.
     */
    private fun currentTrimSourceDurationMs(): Long {
        return mediaPropertyInfo?.duration?.takeIf { it > 0L }
            ?: _playbackDurationMs.value.takeIf { it > 0L }
            ?: selectedVideo?.duration
            ?: 0L
    }

    /**
     * 本地结果文件可用性保障：
     *  - 存在且非空 → 直接 true。
     *  - 不存在但有 [serverUrl] → 从服务端重新下载到 [localPath]。
     *  - 不存在且无 serverUrl → false。
     */
    suspend fun ensureLocalResultExists(localPath: String, serverUrl: String?): Boolean {
        val file = File(localPath)
        // An empty file counts as missing, so a partial download is fetched again.
        if (file.exists() && file.length() > 0L) return true
        if (serverUrl.isNullOrBlank()) {
            Logger.warn(
                LoggerProvider.logger,
                "EraserVideoStateHolder"
            ) { "ensureLocalResultExists local missing and no serverUrl, path=$localPath" }
            return false
        }
        Logger.info(
            LoggerProvider.logger,
            "EraserVideoStateHolder"
        ) { "ensureLocalResultExists redownload from server url=$serverUrl -> $localPath" }
        // Returns what the gateway reports for the download into [localPath].
        return videoRemoveGateway.redownloadToLocal(serverUrl, localPath)
    }

    /**
     * Closes the trim panel once the limit covers the whole video; does nothing while a trim is
     * saving or the length is unknown. Example: a 45,000 ms video with the limit raised to 60,000
     * hides the panel.
     */
    private fun exitTrimIfVideoWithinLimit() {
        val state = _isVideoTrimShowing.value
        val trimming = _isVideoTrimming.value
        // A trim that is saving keeps its panel even when the limit changes.
        if (!state || trimming) return
        val duration = currentTrimSourceDurationMs()
        if (duration <= 0L) return
        // Equal length counts as within the limit.
        if (duration <= trimParams.lastDurationMs) {
            _isVideoTrimShowing.value = false
            Logger.info(
                LoggerProvider.logger,
                "EraserVideoStateHolder"
            ) { "exitTrimIfVideoWithinLimit duration=$duration<=limit=${trimParams.lastDurationMs}" }
        }
    }

    /** 将各帧 mask 转成 AIGC 用的 PNG 写入缓存目录，返回帧号与文件路径 */
    @Throws(FileNotFoundException::class)
    fun exportMaskFramesForAigc(frames: List<EraserMaskFrame>): List<ExportedMaskFrame> =
        frames.sortedBy { it.frameId }.map { frame ->
            val filename = "_eraser_mask_${frame.frameId}"
            // One file per frame id; frames are written in frame-id order, and the returned list
            // keeps that order.
            val path = PathUtils.getImageCachePath("png", filename)
            val file = File(path)
            file.makeDirs()
            val src = frame.maskBitmapSnapshot
            // Converted to opaque gray ARGB, white where masked and black elsewhere.
            val aigcBitmap = src.toAigcMaskBitmap()
            file.outputStream().use { out ->
                aigcBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
            // The converted bitmap is freed after writing; the snapshot itself is left to the
            // caller.
            if (aigcBitmap !== src) aigcBitmap.recycle()
            ExportedMaskFrame(frameId = frame.frameId, maskImagePath = path)
        }

    /**
     * 读取导出文件的媒体信息（宽高 / 时长缺失时回退到当前画布尺寸与播放时长），
     * 通过 [MediaScanUtil.flushVideo] 写入图库，并把结果登记到编辑仓库。
     *
     * @return 图库路径；图库写入失败（uri 为 null）时返回 null。
     */
    suspend fun exportToGalleryAndApply(
        exportedPath: String,
    ): String? {
        val mediaInfo = withContext(Dispatchers.IO) {
            runCatching {
                MediaPropertyInfo.readPropertyInfoFromPath(AppContextHolder.context(), exportedPath, MediaType.VIDEO)
            }.getOrNull()
        }
        val canvasWH = _videoSize.value
        // Width, height and duration each fall back separately: a missing or zero file value uses
        // the canvas size or the player duration, and 0 when no canvas size is known.
        val fileWidth = if (mediaInfo != null && mediaInfo.realWidth > 0) mediaInfo.realWidth
        else canvasWH?.first ?: 0
        val fileHeight = if (mediaInfo != null && mediaInfo.realHeight > 0) mediaInfo.realHeight
        else canvasWH?.second ?: 0
        val fileDurationMs = if (mediaInfo != null && mediaInfo.duration > 0) mediaInfo.duration
        else _playbackDurationMs.value
        val file = File(exportedPath)
        Logger.info(
            LoggerProvider.logger,
            "EraserVideoStateHolder"
        ) {
            "exportToGalleryAndApply flush start path=$exportedPath " +
                "exists=${file.exists()} size=${file.length()} " +
                "${fileWidth}x$fileHeight duration=$fileDurationMs"
        }
        val flush = MediaScanUtil.flushVideo(
            path = exportedPath,
            duration = fileDurationMs,
            resolution = intArrayOf(fileWidth, fileHeight),
        )
        Logger.info(
            LoggerProvider.logger,
            "EraserVideoStateHolder"
        ) { "exportToGalleryAndApply flush done galleryPath=${flush.first} uri=${flush.second}" }
        // A null MediaStore uri means the gallery write failed; saveController is left unchanged
        // and null is returned.
        if (flush.second == null) {
            Logger.warn(
                LoggerProvider.logger,
                "EraserVideoStateHolder"
            ) { "exportToGalleryAndApply gallery write failed (null MediaStore uri) exportedPath=$exportedPath" }
            return null
        }
        // Registers the gallery copy as the save result for the editing flow.
        editingRepository.saveController = SaveData(
            type = MediaType.VIDEO,
            saveUri = Uri.parse(flush.first),
            width = fileWidth,
            height = fileHeight,
            duration = fileDurationMs,
        )
        return flush.first
    }

    /** 返回第一帧被完全涂满的 mask，没有则返回 null */
    private suspend fun findFullyPaintedMaskFrame(masks: List<EraserMaskFrame>): EraserMaskFrame? {
        // Scans in list order and stops at the first full frame; with submitManualRemove's
        // frame-id sort that is the earliest one.
        for (frame in masks) {
            if (frame.maskBitmapSnapshot.isFullyPaintedMask()) return frame
        }
        return null
    }

    /**
     * 判断涂抹层是否包含有效涂抹内容（至少 16 个非零像素）。
     * 兼容 [Bitmap.Config.ALPHA_8] 与 ARGB_8888。
     */
    internal fun Bitmap.hasMaskContent(): Boolean {
        val w = width
        val h = height
        if (w <= 0 || h <= 0) return false

        if (config == Bitmap.Config.ALPHA_8) {
            // 读取像素失败时视为无内容
            return runCatching {
                // The whole pixel buffer is copied once; a read error counts as no content.
                val byteArray = ByteBuffer.allocate(byteCount).run {
                    this@hasMaskContent.copyPixelsToBuffer(this)
                    array()
                }
                var nonZeroCount = 0
                for (y in 0 until h) {
                    for (x in 0 until w) {
                        // rowBytes can exceed the width, so it is the row stride and padding bytes
                        // are skipped.
                        val index = y * rowBytes + x
                        if (byteArray[index].toInt() and 0xFF > 0) {
                            nonZeroCount++
                            if (nonZeroCount >= 16) return@runCatching true
                        }
                    }
                }
                false
            }.getOrDefault(false)
        }

        val pixels = IntArray(w)
        var nonZeroCount = 0
        for (y in 0 until h) {
            getPixels(pixels, 0, w, 0, y, w, 1)
            for (x in 0 until w) {
                // An ARGB pixel counts only with nonzero alpha and nonzero RGB, so opaque black
                // does not; the scan stops at the 16th pixel.
                if (pixels[x].ushr(24) > 0 && pixels[x] and 0xFFFFFF > 0) {
                    nonZeroCount++
                    if (nonZeroCount >= 16) return true
                }
            }
        }
        return false
    }

    /**
     * Compare counts as ready after a successful setup or while the helper still holds a compare
     * editor.
     */
    private fun isResultCompareReady(): Boolean {
        return isResultCompareInit ||
                mediaKitHelper.repairCompareEdit != null
    }

    /**
     * True for an entry from a task, draft or result; initMediaKit then keeps the cached trim
     * range instead of applying the subscription limit, and does not open the trim panel.
     */
    private fun isTrimRestoreEntry(): Boolean {
        return boundTaskId != null ||
                entryDraftTaskId != null ||
                pendingRestoredResult != null ||
                _currentResult.value != null
    }

    /**
     * Remembers what this session applied: a tab for Auto (ignored when null), a flag for Manual.
     */
    private fun markAppliedFeature(
        mode: EraserVideoEditorMode,
        tab: EraserVideoRemoveTab?,
    ) {
        when (mode) {
            EraserVideoEditorMode.Auto -> tab?.let { at ->
                _appliedAutoTabs.update { it + at }
            }

            EraserVideoEditorMode.Manual -> {
                usedManual = true
            }
        }
    }

    /**
     * 在已有涂抹层（或新建 ALPHA_8 层）上用直线段绘制画笔笔迹。
     *
     * [isAdd] 为 true 时以白色写入笔迹区域；为 false 时清除该区域（alpha → 0）。
     *
     * [points] 归一化顶点列表，依次相邻点连线。
     * [strokeWidthPx] 笔迹宽度（像素）。
     * [base] 上一次涂抹层，为 null 时新建空层。
     */
    internal fun paintOnMask(
        base: Bitmap?,
        width: Int,
        height: Int,
        points: List<PointF>,
        isAdd: Boolean,
        strokeWidthPx: Float,
    ): Bitmap {
        // 涂抹层：ALPHA_8，单通道 alpha 通道。
        val overlay =
            base?.copy(Bitmap.Config.ALPHA_8, true) ?: Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ALPHA_8,
            )
                .also { it.eraseColor(0) } // 新像素 alpha=0
        // Points are scaled by width and height, so callers pass the base's own size when a base
        // is given, as applyMaskStroke does.
        val canvas = Canvas(overlay)
        // Adding paints antialiased white behind existing coverage (DST_OVER); erasing clears to
        // alpha 0 without antialiasing, so erased edges are hard.
        val paint = Paint().apply {
            isAntiAlias = isAdd
            color = if (isAdd) Color.WHITE else Color.TRANSPARENT
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            this.strokeWidth = strokeWidthPx
            colorFilter = if (isAdd) {
                PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            } else {
                null
            }
            xfermode = if (isAdd) {
                PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
            } else {
                PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            }
        }
        // 逐段连接相邻点
        points.zipWithNext().forEach { (p1, p2) ->
            canvas.drawLine(
                p1.x.coerceIn(0f, 1f) * width,
                p1.y.coerceIn(0f, 1f) * height,
                p2.x.coerceIn(0f, 1f) * width,
                p2.y.coerceIn(0f, 1f) * height,
                paint,
            )
        }

        Logger.debug(logger(), "EraserVideoStateHolder", { paintOnMaskMessage(isAdd, overlay, paint) })
        return overlay
    }

    /**
     * 判断 mask 是否已全涂（≥ 99.5% 的像素非零）。
     *
     * 每 16 行检查一次协程是否已取消。
     */
    internal suspend fun Bitmap.isFullyPaintedMask(): Boolean {
        val w = width
        val h = height
        if (w <= 0 || h <= 0) return false
        // Example: 1000×1000 needs 995,000 set pixels; total is a Long, so the pixel count cannot
        // overflow.
        val total = w.toLong() * h
        var sum = 0L

        if (config == Bitmap.Config.ALPHA_8) {
            val arr = ByteBuffer.allocate(byteCount).let { buf ->
                copyPixelsToBuffer(buf)
                buf.array()
            }
            for (y in 0 until h) {
                if (y % 16 == 0) currentCoroutineContext().ensureActive()
                // rowBytes is the row stride because rows may be padded.
                val rowOffset = y * rowBytes
                for (x in 0 until w) {
                    if (arr[rowOffset + x].toInt() and 0xFF > 0) sum++
                }
            }
        } else {
            val pixels = IntArray(w)
            for (y in 0 until h) {
                if (y % 16 == 0) currentCoroutineContext().ensureActive()
                getPixels(pixels, 0, w, 0, y, w, 1)
                for (x in 0 until w) {
                    val px = pixels[x]
                    // ALPHA_8 路径判断 alpha 通道；ARGB_8888 路径判断 alpha + RGB 三通道
                    val alpha = (px ushr 24)
                    val brightness =
                        maxOf(Color.red(px), maxOf(Color.green(px), Color.blue(px)))
                    if (alpha > 0 && brightness > 0) sum++
                }
            }
        }

        return sum.toDouble() / total >= 0.995
    }

    /**
     * Opens the frame index for [path] on IO, once per path. The old index is released first, and
     * an index that arrives after the path changed is closed and dropped, so only the latest
     * path's index is stored. Until it arrives resolveFrameId maps positions by frame rate.
     */
    private fun prepareFrameIndexEntries(path: String?) {
        if (path.isNullOrBlank()) return
        if (frameIndexEntriesPath == path) return
        // The path is recorded before the open so repeat calls during the open return early.
        frameIndexEntriesPath = path
        releaseFrameIndexEntriesInstance()
        val captured = path
        viewModelScope.launch(Dispatchers.Main) {
            val entries = withContext(Dispatchers.IO) {
                openFrameIndexEntries(captured)
            }
            // A newer call changed the path while this one was opening.
            if (frameIndexEntriesPath != captured) {
                if (entries != null) {
                    runCatching { entries.close() }
                    runCatching { entries.delete_MediaEntries() }
                }
                return@launch
            }
            frameIndexEntries = entries
            frameIndexFramesNb = if (entries != null) {
                runCatching { entries.framesNb }.getOrDefault(0)
            } else {
                0
            }
            Logger.debug(
                logger(),
                "EraserVideoStateHolder",
                { frameIndexLogMessage(entries, captured, this@EraserVideoStateHolder) })
        }
    }

    /**
     * Rebuilds the thumbnail track of the picked video; before a video is picked nothing happens.
     */
    private fun preparePreviewFrame() {
        selectedVideo?.let {
            previewFramesManager.refreshAndClearVideoPreviewTrack(it)
        }
    }

    /**
     * Turns a finished task into the current result; the same download path twice is ignored.
     * Values of the submit that made it win over the task's stored parameters: the mode falls back
     * to Manual when the task has mask paths, and the signature is rebuilt from those paths.
     */
    private fun recordRestoredResult(
        bean: EraserTaskBean,
        uiData: MultiTaskUiData,
        downloadPath: String,
    ) {
        if (_currentResult.value?.videoPath == downloadPath) return
        val p = bean.requestParams
        val serverUrl = bean.taskCache.downloadUrl?.takeIf { value -> value.isNotBlank() }
        val pending = pendingResultItem
        val sourcePath = pending?.sourcePath
            ?: _mainlineSourcePath.value
            ?: ""
        val mode = pending?.mode
            ?: if (p?.maskImagePaths?.isNotEmpty() == true) EraserVideoEditorMode.Manual
            else EraserVideoEditorMode.Auto
        val tab = pending?.tab ?: p?.tab
        val maskSignature = pending?.maskSignature
            ?: p?.maskImagePaths?.let { paths -> stableMaskSignature(paths) }
        val result = EraserResultItem(
            videoPath = downloadPath,
            sourcePath = sourcePath,
            mode = mode,
            tab = tab,
            maskSignature = maskSignature,
            createdAt = uiData.addTime,
            serverUrl = serverUrl,
        )
        _currentResult.value = result
        _resultVideoPath.value = downloadPath
        pendingResultItem = null
        markAppliedFeature(result.mode, result.tab)
        // When this is the task opened in the foreground, the entry's bookkeeping is cleared so a
        // new submit registers a fresh task.
        if (uiData.taskId == currentForegroundTaskId) {
            currentForegroundTaskId = null
            foregroundTaskNewlyCreated = false
            hasRegisteredTaskThisEntry = false
            boundTaskId = null
        }
        // 记录结果的服务端地址
        lastResultServerUrl = serverUrl
        // Before the player exists the result waits in pendingRestoredResult; initMediaKit applies
        // it after setupTimeline.
        if (mediaKitInitialized) {
            applyResultToMainTimeline(result)
        } else {
            pendingRestoredResult = result
        }
    }

    /**
     * Returns the trim flow to idle on Main, rebuilds the canvas and reloads the picked video on
     * the main timeline; a failing rebuild or reload is logged and cancellation rethrown. The trim
     * panel stays as it was, so the user can retry.
     */
    internal suspend fun recoverFromTrimFailure() {
        kotlinx.coroutines.withContext(Dispatchers.Main) {
            _isVideoTrimming.value = false
            inTrimProcessing = false
            trimCancelRequested = false
            pendingTrimOutputPath = null
            _videoTrimSaveProgress.value = 0f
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

    // Binds the editing session to a task: refreshes the already bound task, reuses the entry
    // draft task, or posts a new eraser task. Returns the task id, or null when nothing was bound.
    internal fun registerForegroundTaskIfNeeded(): String? {
        // A later submit in the same entry updates the bound task's credit and usage data and
        // reuses it instead of posting another task.
        if (hasRegisteredTaskThisEntry) {
            val boundId = boundTaskId ?: return null
            val credits = pendingCreditsWereUsed
            val cloudFunctionUsage = pendingCloudFunctionUsage
            // Tasks are matched by title, which is also what a newly posted task returns as its
            // id.
            multiTaskRepository.tasks.firstOrNull { it.title == boundId }?.taskBean?.also { task ->
                task.taskExtra.creditsWereUsed = credits
                task.taskExtra.cloudFunctionUsage = cloudFunctionUsage
                task.taskExtra.bgm_removed = false
                multiTaskRepository.update(task)
            }
            currentForegroundTaskId = boundId
            return boundId
        }
        // Without prepared request data nothing can be registered.
        val handoff = handoffContext ?: return null

        // An unfinished task the screen was opened from is moved to background with the new
        // request instead of creating a new task.
        entryDraftTaskId?.let { draftTaskId ->
            if (multiTaskRepository.findTaskById(draftTaskId) != null) {
                bindTaskJob?.cancel()
                bindTaskJob = null
                boundTaskId = draftTaskId
                currentForegroundTaskId = draftTaskId
                foregroundTaskNewlyCreated = false
                hasRegisteredTaskThisEntry = true
                val removeTab = _removeTab.value
                val creditsWereUsed = pendingCreditsWereUsed
                val cloudFunctionUsage = pendingCloudFunctionUsage
                viewModelScope.launch { multiTaskRepository.transferEraserTaskToBackground(
                    taskId = draftTaskId,
                    tab = removeTab,
                    taskPath = handoff.taskPath,
                    taskType = handoff.taskType,
                    downloadPath = handoff.downloadPath,
                    inputVideoUri = handoff.sourceUri.toString(),
                    videoUrl = handoff.videoUrl,
                    maskImagePaths = handoff.maskImagePaths,
                    maskFrameIds = handoff.maskFrameIds,
                    creditsWereUsed = creditsWereUsed,
                    cloudFunctionUsage = cloudFunctionUsage,
                    // The draft's new run starts its progress from 0.
                    resetProgress = true,
                    progressSeed = 0,
                    aigcMsgId = handoff.aigcMsgId,
                ) }
                LoggerProvider.get().info("EraserVideoStateHolder") {
                    "registerForegroundTaskIfNeeded reuse draft taskId=$draftTaskId"
                }
                return draftTaskId
            }
        }

        // A new task needs the picked video for its media description.
        val video = selectedVideo ?: return null
        val tab = _removeTab.value
        val isManualMask = handoff.maskImagePaths.orEmpty().isNotEmpty()
        // Auto submits need a tab; manual submits need mask paths.
        if (tab == null && !isManualMask) return null

        val bean = EraserTaskBean()
        // Positional request parameters; the applied-tabs list is stored only when non-empty, and
        // restoreFromTaskBean reads it back.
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
        // Media description stored with the task; restoreFromTaskBean rebuilds the picked video
        // from it, and the duration comes from reportableVideoDurationMs.
        bean.mediaMsg = MediaMsg(
            sourcePath = video.uri.toString(),
            downloadPath = handoff.downloadPath,
            fileSize = video.size,
            width = video.width,
            height = video.height,
            duration = reportableVideoDurationMs(),
            mediaType = com.nordadex.androidx.arch.core.data.datasource.media.MediaType.VIDEO
        )
        bean.taskExtra.creditsWereUsed = pendingCreditsWereUsed
        bean.taskExtra.cloudFunctionUsage = pendingCloudFunctionUsage
        // Manual-mask submissions get the project name without a tab.
        bean.mediaMsg?.name = buildEraserProjectName(if (isManualMask) null else tab)

        // A task the repository says to skip is not created; null is then returned with the
        // bookkeeping untouched.
        val postedTaskId = if (MultiTaskRepository.shouldSkipTask(bean)) {
            LoggerProvider.get().info("MultiTaskRepository") { "postTask skipped: $bean" }
            null
        } else {
            val task = multiTaskRepository.createTask(bean)
            multiTaskRepository.submitTask(task)
            LoggerProvider.get().info("MultiTaskRepository") { "postTask taskId=${task.title}" }
            task.title
        } ?: return null
        // The new task replaces any observed task, and foregroundTaskNewlyCreated makes
        // dismissRemoveLoadingDialog delete it rather than only cancel it.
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

    /**
     * Releases the index and forgets its path, so the next prepare reopens even the same file.
     */
    private fun releaseFrameIndexEntries() {
        releaseFrameIndexEntriesInstance()
        frameIndexEntriesPath = null
    }

    // Close + delete the cached MediaEntries without clearing frameIndexEntriesPath.
    private fun releaseFrameIndexEntriesInstance() {
        frameIndexEntries?.let { entries ->
            runCatching { entries.close() }
            runCatching { entries.delete_MediaEntries() }
        }
        frameIndexEntries = null
        frameIndexFramesNb = 0
    }

    /**
     * Duration for task metadata: timeline length, then player duration, then the picked item's;
     * non-positive values are skipped.
     */
    private fun reportableVideoDurationMs(): Long {
        return mediaKitHelper.mainTrackDuration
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
        updateManualMaskReady()
    }

    // Maps a playback position to a 0-based frame id via the frame index entries; falls back to
    // the video frame rate (30 fps when unknown).
    private fun resolveFrameId(positionMs: Long): Int {
        val safePositionMs = positionMs.coerceAtLeast(0L)
        prepareFrameIndexEntries(currentMainVideoPath)
        // The index query takes microseconds and returns a 1-based frame number; a throwing query
        // counts as -1 and falls through to the frame-rate mapping.
        frameIndexEntries?.let { entries ->
            val us2frameId = runCatching { entries.getFrameIndex(safePositionMs * 1000L) }
                .getOrDefault(-1L)
            if (us2frameId >= 1L) {
                // Clamp into the valid 0-indexed range. Probes that land past the end of the stream
                // clamp to the last frame.
                val zeroIndexed = (us2frameId - 1L).toInt()
                val maxIndex = frameIndexFramesNb.takeIf { it > 0 }?.let { it - 1 } ?: Int.MAX_VALUE
                val clamped = zeroIndexed.coerceIn(0, maxIndex)

                return clamped
            }
        }

        // Fallback example: 1,500 ms at 30 fps gives frame 45.
        val fps = mediaPropertyInfo?.frameRate?.takeIf { it > 0 } ?: 30
        val fallback = ((safePositionMs * fps) / 1000L).toInt().coerceAtLeast(0)

        return fallback
    }

    // Maps the active tab to the backend function code.
    private fun resolveFunctionCode(tab: EraserVideoRemoveTab?): String = when (tab) {
        EraserVideoRemoveTab.Subtitle -> "subtitle_eraser_v2"
        EraserVideoRemoveTab.Watermark -> "mark_eraser_v2"
        // People throws; startRemoveAfterQuotaCheck returns before calling this for People, and
        // manual submits pass null.
        EraserVideoRemoveTab.People ->
            error("People removal is offline")
        null -> "ai_eraser_v2"
    }

    // Overlay stroke width: the slider maps to 11–39 dp, which is then scaled from the preview
    // content size to the frame's shorter side.
    private fun resolveMaskStrokeWidthPx(frameWidth: Int, frameHeight: Int, previewContentMinPx: Float): Float {
        // Worked example: slider 0.5 gives 25 dp, which is 75 px at density 3; on a 1080×1920
        // frame shown 360 px across, 75 × 1080 / 360 = 225 px in mask space. The width never drops
        // below 1 px.
        val density = AppContextHolder.getContext().resources.displayMetrics.density
        val referenceWidthPt = _brushSlider.value.coerceIn(0f, 1f) * 28f + 11f
        val strokePreviewPx = referenceWidthPt * density
        val minDim = minOf(frameWidth, frameHeight)
        val minPx = previewContentMinPx.coerceAtLeast(1f)
        return (strokePreviewPx * minDim / minPx).coerceAtLeast(1f)
    }

    /**
     * Chains edits: an existing result is the input of the next removal, through its server url
     * when known, else as a local file; with no result the picked video is used. sourcePath is
     * what the next result records as its source.
     */
    internal fun resolveRemoveInput(video: MediaItem.VideoItem): RemoveInput {
        val resultPath = _currentResult.value?.videoPath
        val serverUrl = lastResultServerUrl
        return when {
            !resultPath.isNullOrBlank() && !serverUrl.isNullOrBlank() -> {
                RemoveInput(
                    uri = Uri.parse(serverUrl),
                    sourcePath = resultPath,
                    sourceUrl = serverUrl,
                )
            }

            !resultPath.isNullOrBlank() -> {
                RemoveInput(
                    uri = Uri.fromFile(File(resultPath)),
                    sourcePath = resultPath,
                    sourceUrl = null,
                )
            }

            else -> {
                RemoveInput(
                    uri = video.uri,
                    sourcePath = video.path,
                    sourceUrl = null,
                )
            }
        }
    }

    /**
     * Rebuilds the screen from a stored task: the picked video from the task's media description
     * (with id 0), tab, mode (Manual when mask paths exist), message id and applied tabs, then the
     * task state. Stored applied tabs are merged; without them a successful task marks its own tab
     * or manual use.
     */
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
        )
        _mainlineSourcePath.value = sourcePath
        _removeTab.value = bean.requestParams?.tab
        _editorMode.value = if (!bean.requestParams?.maskImagePaths.isNullOrEmpty()) {
            EraserVideoEditorMode.Manual
        } else {
            EraserVideoEditorMode.Auto
        }
        _currentAigcMsgId.value = bean.requestParams?.aigcTaskId
        // Tabs are added to the session set, never replacing tabs already applied.
        val restoredAppliedTabs = bean.requestParams?.appliedTabs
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

    /**
     * Maps task state to dialog state. Waiting, running or paused show the dialog with progress
     * capped below 1, e.g. 57 → 0.57 and 100 → 0.99; success closes it at 1 and records the result
     * when a download path exists; failure closes it with a generic error.
     */
    internal fun restoreFromTaskProgress(bean: EraserTaskBean, uiData: MultiTaskUiData) {
        when (uiData.state) {
            MultiTaskState.WAITING,
            MultiTaskState.PROGRESSING,
            MultiTaskState.PAUSE,
                -> {
                _removeSubmitting.value = false
                _showRemoveLoadingDialog.value = true
                _removeProgress.value = (uiData.progress / 100f).coerceIn(0f, 0.99f)
                _lastRemoveFailure.value = null
            }

            MultiTaskState.SUCCESS -> {
                _removeSubmitting.value = false
                _showRemoveLoadingDialog.value = false
                _removeProgress.value = 1f
                val downloadPath = uiData.downloadPath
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
     * Fits the size into maxSide on its longer side, keeping the aspect. Example: 1920×1080 with
     * 420 scales by 0.21875 to 420×236; scaled sides are at least 2, and sizes already within the
     * limit are returned as is (at least 1).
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

    /**
     * Loads the video as the only clip on the main timeline at position 0, on a canvas of its real
     * size, and resets what depends on the clip: frame index, preview strip, playback flows and
     * all manual masks. Throws when the clip cannot be bound or is not a speed clip.
     */
    internal suspend fun setupTimeline(media: MediaItem.VideoItem, property: MediaPropertyInfo) {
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
            mediaSource = source,
            trimStart = 0L,
            playEnd = property.duration,
            playStart = 0L,
        )
        val mediaClip = clipInfo.bindMediaClip(
            context = AppContextHolder.appContext(),
            canvasWidth = property.realWidth.coerceAtLeast(1),
            canvasHeight = property.realHeight.coerceAtLeast(1),
        ) ?: throw IllegalStateException("bind media clip failed")
        (mediaClip.defClip as? MTVideoClip)?.oriMusic = MusicValue(1.0f)
        // Tags the clip with buildDetectExtendId's key.
        mediaClip.defClip.detectJobExtendId = buildDetectExtendId(media)
        currentClip = mediaClip.defClip as? MTSpeedMediaClip
            ?: throw IllegalStateException("video clip is not speed clip")
        currentMainVideoPath = media.path
        prepareFrameIndexEntries(media.path)
        lastPlaybackProgressLogSecond = -1L
        mediaKitHelper.buildTimeline(arrayListOf(mediaClip))
        mediaKitHelper.seekPlayer(0L)
        // The timeline length wins over the probed duration when positive.
        _playbackDurationMs.value = mediaKitHelper.mainTrackDuration.takeIf { it > 0L } ?: property.duration
        _playbackPositionMs.value = mediaKitHelper.position
        preparePreviewFrame()
        updatePreviewFrame(previewTimeOffsetMs)
        _playbackIsPlaying.value = mediaKitHelper.isPlaying()
        resetMaskState()
        LoggerProvider.logger().info(TAG) {
            "setupTimeline path=${media.path}, clipId=${currentClip?.clipId}, extendId=${mediaClip.defClip.detectJobExtendId}, duration=${property.duration}"
        }
    }

    /**
     * Deep copies, so later edits of the live maskFrames cannot change what was submitted; a null
     * config falls back to ALPHA_8.
     */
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

    /**
     * The 32-byte digest becomes 64 lowercase hex characters, and the lists [b, a] and [a, b] give
     * the same value.
     */
    internal fun stableMaskSignature(maskImagePaths: List<String>): String {
        // 路径排序后再哈希，保证同内容同签名。
        val joined = maskImagePaths.sorted().joinToString("\n")
        val digest = MessageDigest.getInstance("SHA-256").digest(joined.toByteArray(Charsets.UTF_8))
        return digest.joinToString(separator = "") { "%02x".format(it.toInt() and 0xff) }
    }

    /**
     * Runs [startRemove] after a function-access check on Main. Auto mode without a usable tab
     * clears the lock at once. The credit and usage callbacks fill the pending fields later copied
     * to the task; a denied check clears the lock and removeJob.
     */
    private fun startRemoveAfterQuotaCheck(startRemove: () -> Unit) {
        // Only the Auto editor mode is bound to a remove tab; People removal cannot be submitted.
        val tab = when (_editorMode.value) {
            EraserVideoEditorMode.Auto -> _removeTab.value
            else -> null
        }
        if (_editorMode.value == EraserVideoEditorMode.Auto && (tab == null || tab == EraserVideoRemoveTab.People)) {
            _removeSubmitting.value = false
            removeJob = null
            return
        }
        val functionCode = resolveFunctionCode(tab)
        pendingCreditsWereUsed = null
        pendingCloudFunctionUsage = null
        removeJob = viewModelScope.launch(Dispatchers.Main) {
            // The subscriber status is passed as forceRefresh, so subscribers get a fresh access
            // check.
            val hasQuota = billingRepository.subscriberStatus.first()
            val hasAccess = requestFunctionAccess(
                functionCode = functionCode,
                forceRefresh = hasQuota,
                onDismiss = openSubscriptionOnQuotaBlocked,
                callback = { used -> pendingCreditsWereUsed = used },
                analyticsCallback = { usage -> pendingCloudFunctionUsage = usage }
            )
            if (!hasAccess) {
                LoggerProvider.getLogger().info("EraserVideoStateHolder") {
                    "submitRemoveProcessing blocked by subscription quota tab=${_removeTab.value} functionCode=$functionCode"
                }
                _removeSubmitting.value = false
                removeJob = null
                return@launch
            }
            startRemove()
        }
    }

    private fun startTrimmingAlreadyTrimmingMessage(): String = "startTrimming skipped: already trimming"

    private fun startTrimmingNoClipMessage(): String = "startTrimming skipped: currentClip is null"

    /**
     * Logs the trim start and end in ms from the current range.
     */
    private fun startTrimmingStartMessage(outputPath: String): String {
        val start = trimParams.positionOutput.value
        val end = trimParams.durationOutput.value
        return "startTrimming start=$start, end=$end, output=$outputPath"
    }

    /**
     * Prepares an auto removal: checks the video, the tab and that the tab is not yet applied,
     * picks the server path for the tab, chooses the input with resolveRemoveInput, and stores the
     * handoff and pending result. After the access check it shows progress, registers a task and
     * observes it; without a task id the dialog closes again.
     */
    private fun submitAutoRemove() {
        val video = selectedVideo ?: run {
            LoggerProvider.getLogger().error("EraserVideoStateHolder", message = ::submitAutoRemoveNoVideoMessage)
            _removeSubmitting.value = false
            return
        }
        val tab = _removeTab.value ?: run {
            LoggerProvider.getLogger().info("EraserVideoStateHolder", message = ::submitAutoRemoveNoTabMessage)
            _removeSubmitting.value = false
            return
        }
        // Applying the same category twice in one session is refused before any access check.
        if (tab in _appliedAutoTabs.value) {
            LoggerProvider.getLogger().info("EraserVideoStateHolder") {
                "submitAutoRemove skipped: tab=$tab already applied in this session"
            }
            _removeSubmitting.value = false
            return
        }
        // People is rejected before any request is built.
        val (taskPath, taskType) = when (tab) {
            EraserVideoRemoveTab.People -> {
                LoggerProvider.getLogger().info("EraserVideoStateHolder", message = ::submitAutoRemovePeopleOfflineMessage)
                _removeSubmitting.value = false
                return
            }
            EraserVideoRemoveTab.Watermark ->
                "/v1/videoinpainting_async" to "mtlab"
            EraserVideoRemoveTab.Subtitle ->
                "/v1/videosubtitle_remove_async" to "mtlab"
        }
        // After a first result this is the result itself, so tabs stack on one video.
        val inputQueryResult = resolveRemoveInput(video)
        val downloadPath = PathUtils.getVideoCachePath("_eraser_auto")
        File(downloadPath).makeDirs()
        handoffContext = HandoffContext(inputQueryResult.uri, taskPath, taskType, downloadPath, inputQueryResult.sourceUrl)
        // The mask signature is null because auto results are matched by tab, not by masks.
        pendingResultItem = PendingResultItem(inputQueryResult.sourcePath, EraserVideoEditorMode.Auto, tab, null)
        LoggerProvider.getLogger().info("EraserVideoStateHolder") {
            "submitAutoRemove start inputUri=${inputQueryResult.uri}, inputPath=${inputQueryResult.sourcePath}, tab=${_removeTab.value}, taskPath=$taskPath, taskType=$taskType, downloadPath=$downloadPath"
        }
        startRemoveAfterQuotaCheck {
            beginBackgroundRemoveProgress()
            val taskId =
                registerForegroundTaskIfNeeded()
            if (taskId != null) {
                bindToMultiTask(taskId)
            } else {
                _showRemoveLoadingDialog.value = false
            }
        }
    }

    private fun submitAutoRemoveNoVideoMessage(): String = "submitAutoRemove skipped: selectedVideo is null"

    private fun submitAutoRemoveNoTabMessage(): String = "submitAutoRemove skipped: no remove category selected"

    private fun submitAutoRemovePeopleOfflineMessage(): String = "submitAutoRemove skipped: People removal is offline"

    /**
     * Collects the masks in frame-id order and, on Default, refuses a fully painted frame by
     * seeking to it with a toast, or else deep-copies the masks and hands them to
     * submitPreparedManualRemove on Main. An empty mask set clears the lock at once; a preparation
     * error goes to handleManualRemoveFailure.
     */
    private fun submitManualRemove() {
        val video = selectedVideo ?: run {
            LoggerProvider.getLogger().error("EraserVideoStateHolder", message = ::submitManualRemoveNoVideoMessage)
            _removeSubmitting.value = false
            return
        }
        val sortedFrames = maskFrames.values.sortedWith(compareBy<EraserMaskFrame> { it.frameId })
        if (sortedFrames.isEmpty()) {
            LoggerProvider.getLogger().info("EraserVideoStateHolder", message = ::submitManualRemoveNoMaskMessage)
            _removeSubmitting.value = false
            return
        }
        removeJob = viewModelScope.launch(Dispatchers.Default) {
            try {
                // The full-frame scan checks for cancellation, so a dismissed submit stops early.
                val fullyPaintedFrame = findFullyPaintedMaskFrame(sortedFrames)
                // A fully painted frame is shown to the user through submitManualRemoveFeedback,
                // and no remove request is submitted for it.
                if (fullyPaintedFrame != null) {
                    withContext(Dispatchers.Main) {
                        submitManualRemoveFeedback(fullyPaintedFrame)
                    }
                } else {
                    val snapshots = snapshotMaskFrames(sortedFrames)
                    val downloadPath = PathUtils.getVideoCachePath("_eraser_manual")
                    File(downloadPath).makeDirs()
                    withContext(Dispatchers.Main) {
                        submitPreparedManualRemove(video, snapshots, downloadPath)
                    }
                }
            } catch (c: kotlinx.coroutines.CancellationException) {
                // Cancellation is rethrown instead of being reported as a failure.
                throw c
            } catch (t: Throwable) {
                LoggerProvider.getLogger().error("EraserVideoStateHolder") { "submitManualRemove prepare mask frames failed: ${t.message.orEmpty()}" }
                withContext(Dispatchers.Main) {
                    handleManualRemoveFailure(t)
                }
            }
        }
    }

    private fun submitManualRemoveNoVideoMessage(): String = "submitManualRemove skipped: selectedVideo is null"

    private fun submitManualRemoveNoMaskMessage(): String = "submitManualRemove skipped: no mask images"

    /**
     * Logs the prepared request and starts the local manual job once access is granted; manual
     * mode checks access with the generic function code.
     */
    internal fun submitPreparedManualRemove(
        video: MediaItem.VideoItem,
        maskFrameSnapshots: List<EraserMaskFrame>,
        downloadPath: String
    ) {
        LoggerProvider.getLogger().info("EraserVideoStateHolder") {
            describePreparedManualRemove(video, maskFrameSnapshots, downloadPath)
        }
        startRemoveAfterQuotaCheck {
            startManualRemoveJob(this, video, maskFrameSnapshots, downloadPath)
        }
    }

    // Picks evenly spaced points so that at most maxPoints remain, always keeping the first and last point.
    private fun subsampleStrokePointsForSegment(points: List<PointF>, maxPoints: Int = 64): List<PointF> {
        // Example: 100 points with maxPoints 64 take indices i × 99 / 63, that is 0, 1, 3, 4, …
        // 99.
        if (points.size <= maxPoints) return points
        if (maxPoints < 2) return points.take(2)
        val lastIndex = points.lastIndex
        val out = ArrayList<PointF>(maxPoints)
        for (i in 0 until maxPoints) {
            val idx = (i * lastIndex / (maxPoints - 1).coerceAtLeast(1))
                .coerceIn(0, lastIndex)
            out.add(points[idx])
        }
        return out
    }

    /**
     * Replaces the compare setup with a single-clip timeline of [path], keeping the position
     * (clamped to the new clip) and the playing state. A result that cannot be made local, or a
     * path that yields no clip, leaves only the torn-down compare player.
     */
    private suspend fun switchMainTimelineTo(
        path: String,
        resultItem: EraserResultItem?,
        resetManualMask: Boolean,
    ) {
        withContext(Dispatchers.Main) {
            if (isResultCompareInit || mediaKitHelper.repairCompareEdit != null) {
                mediaKitHelper.clearRepairCompare()
                isResultCompareInit = false
            }
            if (resultItem != null && !ensureLocalResultExists(resultItem.videoPath, resultItem.serverUrl)) {
                logW("EraserVideoStateHolder") {
                    "switchMainTimelineTo skipped: result unavailable path=$path"
                }
                return@withContext
            }
            val bundle = buildVideoClipBundle(path)
            if (bundle == null) {
                logW("EraserVideoStateHolder") { "switchMainTimelineTo skipped: invalid path=$path" }
                return@withContext
            }

            // isPlayerReady serves as the playing flag here, as elsewhere in this class.
            val wasPlaying = mediaKitHelper.isPlayerReady()
            val targetDurationUs = bundle.clipProperty.duration.coerceAtLeast(0L)
            val seekUs = mediaKitHelper.position.coerceIn(0L, targetDurationUs)
            mediaKitHelper.buildTimeline(listOf(bundle.mediaClip))
            mediaKitHelper.seekPlayer(seekUs)
            if (wasPlaying) mediaKitHelper.startPlayback()
            currentClip = bundle.speedClip
            currentMainVideoPath = path
            mediaPropertyInfo = bundle.clipProperty
            _videoSize.value = bundle.clipProperty.realWidth.coerceAtLeast(1) to
                bundle.clipProperty.realHeight.coerceAtLeast(1)
            _playbackDurationMs.value = mediaKitHelper.mainTrackDuration.takeIf { it > 0L } ?: bundle.clipProperty.duration
            _playbackPositionMs.value = seekUs
            _playbackIsPlaying.value = mediaKitHelper.isPlayerReady()

            if (resetManualMask) {
                resetMaskSegmentPipeline()
                resetMaskState()
            }
            logI("EraserVideoStateHolder") {
                "switchMainTimelineTo path=$path, showOriginal=$showOriginalInMain, wasPlaying=$wasPlaying, seekPosition=$seekUs"
            }
        }
    }

    /**
     * Makes the opaque gray ARGB mask sent to the server: any nonzero alpha (ALPHA_8) or brightest
     * RGB of a visible pixel (ARGB) becomes 255, else 0; with preserveConfidence the level is
     * kept, e.g. 128 stays 128. Soft values 1..254 are only counted for the log. Always returns a
     * new bitmap with the source density.
     */
    private fun Bitmap.toAigcMaskBitmap(preserveConfidence: Boolean = false): Bitmap {
        val argbPixels = IntArray(width * height)
        var softPixelCount = 0
        if (config == Bitmap.Config.ALPHA_8) {
            val byteBuffer = ByteBuffer.allocate(byteCount)
            copyPixelsToBuffer(byteBuffer)
            val alphaBytes = byteBuffer.array()
            val rowStride = rowBytes
            for (y in 0 until height) {
                for (x in 0 until width) {
                    val alpha = alphaBytes[y * rowStride + x].toInt() and 0xFF
                    if (alpha in 1..254) {
                        softPixelCount++
                    }
                    // Without preserveConfidence any partly set pixel becomes fully set.
                    val mapped = if (preserveConfidence) alpha else if (alpha > 0) 255 else 0
                    argbPixels[y * width + x] = Color.rgb(mapped, mapped, mapped)
                }
            }
        } else {
            val source = IntArray(width)
            for (y in 0 until height) {
                getPixels(source, 0, width, 0, y, width, 1)
                for (x in source.indices) {
                    val pixel = source[x]
                    val alpha = pixel ushr 24
                    val intensity = if (alpha == 0) {
                        0
                    } else {
                        max(Color.red(pixel), max(Color.green(pixel), Color.blue(pixel)))
                    }
                    if (intensity in 1..254) {
                        softPixelCount++
                    }
                    val mapped = if (preserveConfidence) intensity else if (intensity > 0) 255 else 0
                    argbPixels[y * width + x] = Color.rgb(mapped, mapped, mapped)
                }
            }
        }

        val resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        resultBitmap.density = density
        resultBitmap.setPixels(argbPixels, 0, resultBitmap.width, 0, 0, resultBitmap.width, resultBitmap.height)
        logI("EraserVideoStateHolder") {
            "toAigcMaskBitmap input=$config/density=$density, output=${resultBitmap.config}/density=${resultBitmap.density}/mutable=${resultBitmap.isMutable}, preserveConfidence=$preserveConfidence, softPixels=$softPixelCount"
        }
        return resultBitmap
    }

    /**
     * ALPHA_8 input is copied as is; other configs keep the brightest RGB channel of each visible
     * pixel as the alpha level, and fully transparent pixels become 0.
     */
    internal fun Bitmap.toAlphaOnlyMask(): Bitmap {
        if (config == Bitmap.Config.ALPHA_8) {
            return copy(Bitmap.Config.ALPHA_8, true)
        }

        val buffer = ByteArray(width * height)
        val source = IntArray(width)
        var softPixelCount = 0
        for (y in 0 until height) {
            getPixels(source, 0, width, 0, y, width, 1)
            for (x in source.indices) {
                val pixel = source[x]
                val alpha = ((pixel ushr 24) and 0xFF)
                // Alpha only gates the pixel; the level comes from RGB, so a half-transparent
                // white pixel still gives 255.
                val intensity = if (alpha == 0) {
                    0
                } else {
                    max(Color.red(pixel), max(Color.green(pixel), Color.blue(pixel)))
                }
                if (intensity in 1..254) {
                    softPixelCount++
                }
                buffer[y * width + x] = intensity.toByte()
            }
        }

        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8).apply {
            density = this@toAlphaOnlyMask.density
        }
        result.copyPixelsFromBuffer(ByteBuffer.wrap(buffer))
        logI("EraserVideoStateHolder") {
            alphaOnlyMaskDescription(softPixelCount)
        }
        return result
    }

    private fun Bitmap.alphaOnlyMaskDescription(softPixelCount: Int): String {
        return "toAlphaOnlyMask source=$width" +
            "x$height/${config}/density=${density}, softPixels=$softPixelCount"
    }

    // Converts the bitmap into a binary ALPHA_8 mask; returns null when fewer than 16 pixels are set.
    private fun Bitmap.toBinaryAlphaMaskOrNull(): Bitmap? {
        val source = this
        if (source.width <= 0 || source.height <= 0) return null
        return if (source.config == Bitmap.Config.ALPHA_8) {
            // A mutable ALPHA_8 source is rewritten in place and returned; an immutable one is
            // copied first.
            val dst = if (source.isMutable) source else source.copy(Bitmap.Config.ALPHA_8, true)
            val bytes = ByteBuffer.allocate(dst.byteCount).also { dst.copyPixelsToBuffer(it) }.array()
            var active = 0
            var y = 0
            while (y < source.height) {
                var x = 0
                var offset = y * dst.rowBytes + x
                while (x < source.width) {
                    // Each byte becomes 0 or 0xFF, so soft antialiased edges become fully set.
                    if ((bytes[offset].toInt() and 0xFF) > 0) {
                        bytes[offset] = 0xFF.toByte()
                        active++
                    } else {
                        bytes[offset] = 0
                    }
                    x++
                    offset++
                }
                y++
            }
            // Fewer than 16 set pixels count as empty: the copy is freed and null returned, which
            // applyMaskFrame treats as removing the frame's mask. The changed bytes are never
            // written back in that case.
            if (active < 16) {
                if (dst !== source) dst.recycle()
                null
            } else {
                dst.copyPixelsFromBuffer(ByteBuffer.wrap(bytes))
                dst
            }
        } else {
            val dst = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ALPHA_8).apply { density = source.density }
            val bytes = ByteArray(dst.byteCount)
            val row = IntArray(source.width)
            var active = 0
            for (y in 0 until source.height) {
                source.getPixels(row, 0, source.width, 0, y, source.width, 1)
                for (x in 0 until source.width) {
                    val pixel = row[x]
                    val alpha = pixel ushr 24
                    // ARGB pixels count when visible and not black; the destination buffer starts
                    // zeroed, so only set pixels are written.
                    val intensity = if (alpha == 0) 0 else maxOf(Color.red(pixel), Color.green(pixel), Color.blue(pixel))
                    if (intensity > 0) {
                        bytes[y * dst.rowBytes + x] = -1
                        active++
                    }
                }
            }
            if (active < 16) {
                dst.recycle()
                null
            } else {
                dst.copyPixelsFromBuffer(ByteBuffer.wrap(bytes))
                dst
            }
        }
    }

    /**
     * File uris yield their path; other schemes keep the raw string.
     */
    private fun Uri.toLocalPathOrRaw(raw: String): String {
        return if (scheme == "file") path ?: raw else raw
    }

    /**
     * A frame without a mask clears both the active id and the overlay.
     */
    private fun updateCurrentMaskOverlayForFrame(frameId: Int) {
        val frame = maskFrames[frameId]
        activeMaskFrameId = frame?.frameId
        _currentMaskOverlay.value = frame?.maskBitmapSnapshot
    }

    /**
     * Positions map to frames through resolveFrameId, so neighbouring positions of one frame share
     * a mask.
     */
    internal fun updateCurrentMaskOverlayForPosition(positionMs: Long) {
        updateCurrentMaskOverlayForFrame(resolveFrameId(positionMs))
    }

    private fun updateManualMaskReady() {
        _manualMaskReady.value = maskFrames.isNotEmpty()
    }

    /**
     * Observes a task and restores the screen from it once. An unfinished task becomes the entry
     * draft, which registerForegroundTaskIfNeeded can reuse; the collector clears it when the task
     * succeeds and passes each task-list update to a TaskProgressCollector. A repeat call for the
     * same id while observing does nothing; another id replaces the observer.
     */
    fun bindToMultiTask(taskId: String?) {
        if (taskId.isNullOrBlank()) return
        // Already bound to this task and still observing it.
        if (boundTaskId == taskId && bindTaskJob?.isActive == true) return
        boundTaskId = taskId
        val bean = multiTaskRepository.findTaskById(taskId)?.taskBean as? EraserTaskBean
        // Live UI state first, the repository's stored task state second.
        val uiData = multiTaskRepository.getUiState(taskId) ?: multiTaskRepository.getTaskUiState(taskId)
        if (bean != null && uiData != null) {
            if (uiData.state != MultiTaskState.SUCCESS) {
                entryDraftTaskId = taskId
            }
            restoreFromTaskBean(bean, uiData)
        } else {
            Logger.warn(LogConfig.current(), TAG) { "bindToMultiTask: no eraser task data for $taskId" }
        }
        // Only one task list collector runs at a time.
        bindTaskJob?.cancel()
        bindTaskJob = viewModelScope.launch(Dispatchers.Main) {
            multiTaskRepository.taskListState.collect {
                val current = multiTaskRepository.getUiState(taskId) ?: return@collect
                if (current.state == MultiTaskState.SUCCESS && entryDraftTaskId == taskId) {
                    entryDraftTaskId = null
                }
                // The screen follows the task: progress, result or failure.
                TaskProgressCollector<MultiTaskUiData>(this@EraserVideoStateHolder, taskId).emit(it)
            }
        }
    }

    /**
     * Cancels the export started by performEraserExport and forgets the job.
     */
    fun cancelEraserExport() {
        saveExportJob?.cancel()
        saveExportJob = null
    }

    /**
     * Acts only while a trim is saving; the cancel flag is set before the helper is asked to stop,
     * and helper errors are swallowed.
     */
    fun cancelTrimming() {
        if (_isVideoTrimming.value) {
            trimCancelRequested = true
            runCatching { mediaKitHelper.cancelTrim() }
        }
    }

    /**
     * Returns a small frame of the rendered output for the loupe: the video size scaled so the
     * longer side is at most 420 px, each side at least 2. null when no size is known or the
     * capture fails.
     */
    suspend fun captureRenderedFrameForMagnifier(): Bitmap? = magnifierFrameMutex.withLock {
        val size = _videoSize.value ?: return@withLock null
        val (width, height) = scalePreserveLongSide(
            size.first.coerceAtLeast(1),
            size.second.coerceAtLeast(1),
            MAGNIFIER_FRAME_MAX_SIDE
        )
        runCatching {
            mediaKitHelper.captureFrame(width.coerceAtLeast(2), height.coerceAtLeast(2))
        }.onFailure { e ->
            Logger.warn(LogConfig.current(), TAG) { "captureRenderedFrameForMagnifier failed: $e" }
        }.getOrNull()
    }

    fun clearRemoveFailure() {
        _lastRemoveFailure.value = null
    }

    /**
     * Entry for a finished finger stroke in normalized coordinates. The draw mode and player
     * position are read now, so the stroke applies to the frame shown when it was drawn even if it
     * runs later. Fewer than two points form no line and are ignored.
     */
    fun commitStroke(
        points: List<PointF>,
        previewContentMinPx: Float,
    ) {
        if (points.size < 2) return
        val mode = currentDrawMode.value
        val playPositionMs = mediaKitHelper.position.coerceAtLeast(0L)
        val xRange = points.minOf { it.x }..points.maxOf { it.x }
        val yRange = points.minOf { it.y }..points.maxOf { it.y }
        appLogger.info("EraserVideoStateHolder") {
            "commitStroke mode=$mode points=${points.size} x=$xRange y=$yRange minPx=$previewContentMinPx positionMs=$playPositionMs"
        }
        // Each stroke waits for the previous stroke's mask work, so strokes are applied in order.
        val previousJob = detectJob
        // Each job joins the previous stroke's job first, so strokes stack in commit order on the
        // same mask.
        detectJob = viewModelScope.launch(Dispatchers.Main) {
            previousJob?.join()
            applyMaskStroke(points, mode, previewContentMinPx, playPositionMs)
        }
    }

    /**
     * 已应用的快照：由 [_appliedAutoTabs] 中的自动功能与 [usedManual] 拼出。
     */
    fun currentAppliedSnapshot(): EraserAppliedSnapshot {
        val tabs = _appliedAutoTabs.value
        return EraserAppliedSnapshot(
            EraserVideoRemoveTab.Subtitle in tabs,
            EraserVideoRemoveTab.Watermark in tabs,
            EraserVideoRemoveTab.People in tabs,
            usedManual,
        )
    }

    /**
     * Cancels what the open dialog stands for. A task created in this entry is cancelled and
     * deleted; a reused task is cancelled and no longer observed; a bound task with no local job
     * is cancelled; otherwise the local job is cancelled and a known message id is passed to the
     * one-argument overload on IO. Each path then clears dialog, progress, pending result, request
     * data and the last server url.
     */
    fun dismissRemoveLoadingDialog() {
        val taskId = currentForegroundTaskId
        val boundTaskId = boundTaskId
        val localRemoveJobActive = removeJob?.isActive == true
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
            bindTaskJob?.cancel() // the paused task must not bring the dialog back
            multiTaskRepository.cancel(taskId)
            currentForegroundTaskId = null
            foregroundTaskNewlyCreated = false
            hasRegisteredTaskThisEntry = false
        } else if (boundTaskId != null && !localRemoveJobActive) {
            bindTaskJob?.cancel()
            multiTaskRepository.cancel(boundTaskId!!)
        } else {
            val currentMsgId = _currentAigcMsgId.value
            removeJob?.cancel()
            removeJob = null
            if (!currentMsgId.isNullOrBlank()) {
                viewModelScope.launch(Dispatchers.IO) { dismissRemoveLoadingDialog(currentMsgId) }
            }
        }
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
        runCatching {
            mediaKitHelper.endSeek(if (isDragLeftBar) trimParams.positionOutput.value else trimParams.durationOutput.value)
        }
    }

    /**
     * One estimate for the whole current result, from 0 to the timeline length (player duration as
     * fallback); empty when there is no result path.
     */
    fun getEstimateRequests(): List<VideoSaveEstimateRequest> {
        val r = _currentResult.value ?: return emptyList()
        val path = r.videoPath ?: return emptyList()
        if (path.isBlank()) return emptyList()
        val durationFromPlayer = mediaKitHelper.mainTrackDuration
        val durationMs = if (durationFromPlayer > 0L) durationFromPlayer else _playbackDurationMs.value
        return listOf(
            VideoSaveEstimateRequest(videoPath = path, startMs = 0L, endMs = durationMs),
        )
    }

    /**
     * Leaves a running task to the repository and closes the dialog, returning true. Refused
     * (false) while only a local job runs, or when nothing is bound. On success the entry
     * bookkeeping is cleared, so this screen stops following the task.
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

    /**
     * Creates the player in [playerContainer] and loads the picked video. The same container again
     * does nothing; a new container destroys the old pipeline first. The launched setup reads the
     * video, sets the trim limit for new entries (600,000 ms for subscribers, 60,000 otherwise),
     * builds the timeline, restores a paused position and a parked result, and opens trim when the
     * video is longer than the limit. Failures are only logged, and mediaKitInitialized then stays
     * false.
     */
    fun initMediaKit(
        adapter: CompositeMediaListener,
        playerContainer: FrameLayout,
        bgColorStr: String,
    ) {
        if (mediaKitInitialized && lastBoundPlayerContainer == playerContainer) {
            return
        }
        // A rebind needs a full teardown because the pipeline is tied to its old container.
        if (mediaKitInitialized) {
            Logger.info(AppLog.logger(), TAG, { "initMediaKit rebind: destroy old pipeline before re-init" })
            runCatching { mediaKitHelper.destroyMediaKit() }
            mediaKitInitialized = false
        }
        lastBoundPlayerContainer = playerContainer
        viewModelScope.launch(Dispatchers.Main) {
            try {
                // A restored task already set selectedVideo; otherwise the album's current
                // selection must be a video.
                val media = selectedVideo
                    ?: (albumRepository.selectedMediaFlow.first() as? VideoItem)
                    ?: throw IllegalStateException("selected media is not video")
                selectedVideo = media
                _mainlineSourcePath.value = media.path
                Logger.info(AppLog.logger(), TAG, {
                    "initMediaKit media=${media.path}," +
                        " size=${media.width}x${media.height}, duration=${media.duration}"
                })

                mediaPropertyInfo = MediaPropertyInfo.readMediaPropertyInfo(
                    AppContextHolder.appContext(),
                    media
                )
                val info = mediaPropertyInfo
                    ?: throw IllegalStateException("read video property failed")
                _videoSize.value =
                    info.realWidth.coerceAtLeast(1) to info.realHeight.coerceAtLeast(1)

                // Decided before the parked result is applied, so a restored entry keeps its trim
                // range.
                val restoreTrimFromCache = isTrimRestoreEntry()
                if (!restoreTrimFromCache) {
                    val hasProRight = runCatching {
                        billingRepository.subscriberStatus.first()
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
                    playerListener = callback,
                    mtMediaListener = adapter,
                    mediaKitConfig = MediaKitConfig(
                        outputWidth = info.realWidth.coerceAtLeast(1),
                        outputHeight = info.realHeight.coerceAtLeast(1),
                        viewBgColor = bgColorStr
                    ),
                    playerContainer = playerContainer
                )

                setupTimeline(media, info)
                mediaKitInitialized = true

                val pendingSeekPos = positionWhenPaused

                // 0 means no position was saved.
                val restoredSeekTarget = if (pendingSeekPos > 0L) pendingSeekPos else null
                if (restoredSeekTarget != null) {
                    positionWhenPaused = 0L
                    runCatching { mediaKitHelper.seekPlayer(positionMs = restoredSeekTarget) }
                    _playbackPositionMs.value = restoredSeekTarget
                    Logger.info(AppLog.logger(), TAG, { "initMediaKit restored position=$restoredSeekTarget" })
                }

                val pendingRestored = pendingRestoredResult
                if (pendingRestored != null) {
                    pendingRestoredResult = null
                    applyResultToMainTimeline(pendingRestored)
                }

                // Example: a 95,000 ms video with a 60,000 ms limit starts trim at 0–60,000; a
                // 45,000 ms video skips trim.
                if (!restoreTrimFromCache &&
                    _currentResult.value == null &&
                    info.duration > trimParams.lastDurationMs
                ) {
                    // Start the trim range at zero and end it at the duration, capped by the limit
                    val durationMs = info.duration
                    trimParams.positionOutput.value = 0L
                    val limitMs = trimParams.lastDurationMs
                    trimParams.durationOutput.value = min(durationMs.takeIf { it > 0L } ?: limitMs, limitMs)
                    runCatching {
                        mediaKitHelper.seekPlayer(positionMs = trimParams.positionOutput.value)
                    }
                    _playbackPositionMs.value = trimParams.positionOutput.value
                    _isVideoTrimShowing.value = true
                    Logger.info(AppLog.logger(), TAG, {
                        "initMediaKit enter trim: duration=${info.duration}>limit=${trimParams.lastDurationMs}"
                    })
                }
            } catch (t: Throwable) {
                Logger.debug(AppLog.logger(), TAG, { "initMediaKit failed: ${t.message.orEmpty()}" })
            }
        }
    }

    /**
     * A bound task is retried through the repository, and the previous error is restored if the
     * retry is refused; otherwise the whole submit runs again through submitRemoveProcessing.
     */
    fun retryRemove() {
        val err = _lastRemoveFailure.value
        clearRemoveFailure()
        if (boundTaskId != null) {
            _showRemoveLoadingDialog.value = true
            _removeProgress.value = 0f
            multiTaskRepository.retry(
                taskId = boundTaskId!!,
                onNonSubscriberQuotaBlocked = openSubscriptionOnQuotaBlocked,
                onRetryBlocked = { _lastRemoveFailure.value = err }
            )
            return
        }
        submitRemoveProcessing()
    }

    /**
     * Saves the position for the next initMediaKit and pauses; errors are swallowed.
     */
    fun pause() {
        runCatching {
            if (mediaKitInitialized) {
                positionWhenPaused = _playbackPositionMs.value.coerceAtLeast(0L)
            }
            if (mediaKitHelper.isPlayerReady()) {
                mediaKitHelper.pausePlayback()
                _playbackIsPlaying.value = false
            }
        }
    }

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
        // Entering the original is refused within 500 ms of the last entry; leaving waits out the
        // rest of those 500 ms, so the original stays visible at least that long. Example: leaving
        // 200 ms after entering waits 300 ms.
        if (show) {
            val now = System.currentTimeMillis()
            val minEnter = previewCompareLastEnterMs + 500L
            if (now < minEnter) {
                AppContextHolder.logger.info("EraserVideoStateHolder") {
                    "setShowOriginalInMain debounced enter, waitUntil=$minEnter now=$now"
                }
                return
            }
            previewCompareModeJob?.cancel()
            previewCompareLastEnterMs = now
            applyShowOriginalCompareMode(true)
            AppContextHolder.logger.info("EraserVideoStateHolder") {
                "setShowOriginalInMain show=$show, path=$currentMainVideoPath, position=${mediaKitHelper.position}"
            }
            return
        }
        previewCompareModeJob?.cancel()
        previewCompareModeJob = viewModelScope.launch(Dispatchers.Main) {
            val waitMs = (previewCompareLastEnterMs + 500L) - System.currentTimeMillis()
            if (waitMs > 0L) {
                delay(waitMs)
            }
            applyShowOriginalCompareMode(false)
            AppContextHolder.logger.info("EraserVideoStateHolder") {
                "setShowOriginalInMain show=$show, path=$currentMainVideoPath, position=${mediaKitHelper.position}"
            }
        }
    }

    /** 正在播放时暂停，返回暂停前是否在播放。 */
    fun pausePlaybackForLoupeGestureIfPlaying(): Boolean {
        // isPlayerReady stands for playing here.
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

    /**
     * Pauses, seeks to the position clamped to 0..duration, and in Manual mode shows that frame's
     * mask unless a stroke is being applied. With duration 0 every seek goes to 0.
     */
    fun seekTimeline(positionMs: Long) {
        val duration = _playbackDurationMs.value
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

        _playbackPositionMs.value = clamped

        if (_editorMode.value == EraserVideoEditorMode.Manual && !_maskSegmentBusy.value) {
            updateCurrentMaskOverlayForPosition(clamped)
        }
    }

    /**
     * Hands off a task whose local job is still running before the jobs are cancelled, then
     * releases the compare player, frame index and pipeline.
     */
    override fun onCleared() {
        super.onCleared()
        // Handoff first, because cancelling removeJob would make it refuse.
        if (currentForegroundTaskId != null && removeJob?.isActive == true) {
            handoffToBackgroundTask()
        }
        detectJob?.cancel()
        removeJob?.cancel()

        switchMainJob?.cancel()

        previewCompareModeJob?.cancel()
        previewCompareLastEnterMs = 0L

        bindTaskJob?.cancel()
        // The compare player is torn down before the pipeline is destroyed.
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

    /**
     * Stores the export job so cancelEraserExport can stop it; the work itself is the
     * package-level runEraserExport.
     */
    fun performEraserExport(format: SelectFormatState, onDone: (String?) -> Unit) {
        saveExportJob = viewModelScope.launch {
            runEraserExport(format, onDone)
        }
    }

    fun setAutoDetectEnabled(enabled: Boolean) {
        _autoDetectEnabled.value = enabled
    }

    fun setBrushSlider(slider01: Float) {
        _brushSlider.value = slider01.coerceIn(0f, 1f)
    }

    /**
     * Manual refreshes the strip and shows the mask at the current position; Auto clears stroke
     * state and hides the overlay. Masks stay stored in both modes.
     */
    fun setEditorMode(mode: EraserVideoEditorMode) {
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
        if (tab == EraserVideoRemoveTab.People) return
        _removeTab.value = tab
    }

    /**
     * Applies a new limit to the range; only a changed limit can close the trim panel.
     */
    fun setTrimDurationLimit(limitMs: Long) {
        val previousLimit = trimParams.lastDurationMs
        trimParams.updateRange(
            limitMs,
            currentTrimSourceDurationMs()
        )
        if (previousLimit != limitMs) {
            exitTrimIfVideoWithinLimit()
        }
    }

    /**
     * Cuts the clip to the current range and saves it to a new cache file. Refused while trimming
     * or saving, or with no clip. Playback is paused and trim flags set first; the clip speed is
     * reset before the range is cut, then saving starts on IO.
     */
    fun startTrimming() {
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

        // The range is cut after the speed reset, so start and end are read at normal speed.
        mediaKitHelper.resetClipSpeed(clip)
        mediaKitHelper.trimClipInternal(
            clip,
            trimParams.positionOutput.value,
            trimParams.durationOutput.value,
        )
        mediaKitHelper.endTrim(clip)

        // A save that fails to start goes through recoverFromTrimFailure.
        viewModelScope.launch(Dispatchers.IO) {
            ensureActive()
            startTrimmingSaveVideo(outputPath)
        }
    }

    /**
     * Stores start and end and previews the side being dragged, as chosen by startMoveTrimRange.
     */
    fun moveTrimRange(start: Long, end: Long) {
        trimParams.positionOutput.value = start
        trimParams.durationOutput.value = end
        val desiredPositionMs = when {
            isDragTrimLeftBar -> start
            else -> end
        }
        _playbackPositionMs.value = desiredPositionMs
        runCatching {
            mediaKitHelper.seekPlayer(desiredPositionMs)
        }
    }

    /**
     * Pauses and starts seek mode; the side is remembered for moveTrimRange and the preview.
     */
    fun startMoveTrimRange(isDragLeftBar: Boolean) {
        pause()
        runCatching {
            mediaKitHelper.beginSeek()
        }
        isDragTrimLeftBar = isDragLeftBar
    }

    /**
     * Single entry for a removal. Blocked while trim is showing or saving, while the lock or a job
     * is active, or while a foreground task is open. It sets the lock and pauses before
     * dispatching by editor mode; the paths clear the lock on their early exits.
     */
    fun submitRemoveProcessing() {
        if (
            _isVideoTrimShowing.value ||
            _isVideoTrimming.value
        ) {
            LoggerProvider.getLogger().info(TAG) {
                "skip remove submit because trim flow is active, " +
                    "trimShowing=${_isVideoTrimShowing.value}, trimming=${_isVideoTrimming.value}"
            }
            return
        }
        // currentForegroundTaskId blocks a second submit while a task's dialog is still open.
        if (_removeSubmitting.value || removeJob?.isActive == true || currentForegroundTaskId != null) {
            LoggerProvider.getLogger().info(TAG) {
                "skip remove submit because submit lock is active, " +
                    "submitting=${_removeSubmitting.value}, activeJob=${removeJob?.isActive}"
            }
            return
        }
        _removeSubmitting.value = true
        if (mediaKitHelper.isPlayerReady()) {
            runCatching { mediaKitHelper.pausePlayback() }
            _playbackIsPlaying.value = false
        }

        when (_editorMode.value) {
            EraserVideoEditorMode.Manual -> submitManualRemove()
            EraserVideoEditorMode.Auto -> submitAutoRemove()
        }
    }

    /**
     * Toggles playback on Main using isPlayerReady as the playing flag; play from within 50 ms of
     * the end restarts at 0. Example: duration 10,000 and position 9,960 seek to 0 first.
     */
    fun toggleManualTimelinePlayback() {
        if (_playbackDurationMs.value <= 0L) return
        viewModelScope.launch(Dispatchers.Main) {
            runCatching {
                val shouldPause = mediaKitHelper.isPlayerReady()
                LoggerProvider.getLogger().info(TAG) {
                    "togglePlayback action=${if (shouldPause) "pause" else "play"}, " +
                        "path=$currentMainVideoPath, position=${mediaKitHelper.position}, " +
                        "showOriginal=$showOriginalInMain"
                }
                if (shouldPause) {
                    mediaKitHelper.pausePlayback()
                } else {
                    val currentPosition = mediaKitHelper.position.coerceAtLeast(0L)
                    val duration = _playbackDurationMs.value
                    // Only applies when a duration is known.
                    if (duration > 0L && currentPosition >= duration - 50L) {
                        mediaKitHelper.seekPlayer(0L)
                        _playbackPositionMs.value = 0L
                    }
                    mediaKitHelper.startPlayback()
                }
            }
        }
    }

    /**
     * Rebuilds the strip from frames already in the pool, one slot per offset. Example: 12,500 ms
     * at 1,000 ms gives ceil(12.5) = 13 slots at 0, 1,000 … 12,000 ms.
     */
    fun updatePreviewFrame(timeOffsetMs: Long) {
        previewTimeOffsetMs = timeOffsetMs
        val video = selectedVideo ?: return
        val duration = _playbackDurationMs.value
        if (duration <= 0L) return

        val size = ceil(duration.toFloat() / previewTimeOffsetMs).toInt()
        val temp = mutableListOf<Bitmap>()
        for (i in 0 until size) {
            // Frames the pool has not made yet are left out.
            previewFramesManager.getFrame(i * previewTimeOffsetMs, video)?.let { temp.add(it) }
        }
        _videoPreviewBitmaps.value = temp
    }

    /** A preview frame is ready: the strip is rebuilt at the current offset. */
    internal fun onPreviewFrameRendered(bitmap: Bitmap) = updatePreviewFrame(previewTimeOffsetMs)

    /**
     * Puts the result (player A) and the original (player B) in the compare player, showing the
     * result side at the old position and keeping the playing state. It gives up with a log when
     * the result is not available locally, the original path is blank, or either clip cannot be
     * built; when compare setup fails it falls back to switchMainTimelineTo. On success the result
     * becomes the main clip and path.
     */
    internal suspend fun setupResultCompareTimeline(
        item: EraserResultItem,
        resetManualMask: Boolean,
    ) {
        if (!ensureLocalResultExists(item.videoPath, item.serverUrl)) {
            Logger.warn(LoggerProvider.logger(), "EraserVideoStateHolder") {
                "setupResultCompareTimeline skipped: result unavailable path=${item.videoPath}"
            }
            return
        }
        val originalPath = _mainlineSourcePath.value?.takeIf { it.isNotBlank() }
        if (originalPath.isNullOrBlank()) {
            Logger.warn(LoggerProvider.logger(), "EraserVideoStateHolder") {
                "setupResultCompareTimeline skipped: original path is blank"
            }
            return
        }

        val resultClipBundle = buildVideoClipBundle(item.videoPath) ?: run {
            Logger.warn(LoggerProvider.logger(), "EraserVideoStateHolder") {
                "setupResultCompareTimeline skipped: invalid result path=${item.videoPath}"
            }
            return
        }
        val originalClipBundle = buildVideoClipBundle(originalPath) ?: run {
            Logger.warn(LoggerProvider.logger(), "EraserVideoStateHolder") {
                "setupResultCompareTimeline skipped: invalid original path=$originalPath"
            }
            return
        }
        // The position is read before the teardown and clamped to the result's length.
        val wasPlaying = mediaKitHelper.isPlayerReady()
        val seekPositionMs = mediaKitHelper.position
            .coerceIn(0L, resultClipBundle.clipProperty.duration.coerceAtLeast(0L))
        if (isResultCompareInit || mediaKitHelper.repairCompareEdit != null) {
            mediaKitHelper.clearRepairCompare()
            isResultCompareInit = false
        }
        val isReady = mediaKitHelper.setupRepairCompare(
            compareMediaClipA = resultClipBundle.speedClip,
            compareMediaClipB = originalClipBundle.speedClip,
            playerA = true,
            playerB = true,
        )
        if (!isReady) {
            Logger.warn(LoggerProvider.logger(), "EraserVideoStateHolder") {
                "setupResultCompareTimeline failed, fallback to result main timeline"
            }
            switchMainTimelineTo(item.videoPath, item, resetManualMask)
            return
        }
        // Compare state restarts: the original is hidden and the 500 ms gate is open again.
        isResultCompareInit = true
        previewCompareModeJob?.cancel(null)
        showOriginalInMain = false
        previewCompareLastEnterMs = 0L

        val clipProperty = resultClipBundle.clipProperty
        currentClip = resultClipBundle.speedClip
        currentMainVideoPath = item.videoPath
        mediaPropertyInfo = clipProperty
        _videoSize.value = clipProperty.realWidth.coerceAtLeast(1) to clipProperty.realHeight.coerceAtLeast(1)
        _playbackDurationMs.value = mediaKitHelper.mainTrackDuration.takeIf { it > 0L }
            ?: clipProperty.duration
        mediaKitHelper.seekPlayer(seekPositionMs)
        if (wasPlaying) {
            mediaKitHelper.startPlayback()
        }
        applyShowOriginalCompareMode(show = false)
        _playbackPositionMs.value = seekPositionMs
        _playbackIsPlaying.value = mediaKitHelper.isPlayerReady()
        if (resetManualMask) {
            resetMaskSegmentPipeline()
            resetMaskState()
        }

        Logger.info(LoggerProvider.logger(), "EraserVideoStateHolder") {
            "setupResultCompareTimeline result=${item.videoPath}, original=$originalPath, wasPlaying=$wasPlaying, seekPosition=$seekPositionMs"
        }
    }

    /**
     * Starts saving the trimmed timeline; a thrown error counts as not started and resets through
     * recoverFromTrimFailure. Completion and cancel arrive through the player listener.
     */
    internal suspend fun startTrimmingSaveVideo(outputPath: String) {
        val didStartSave = runCatching {
            mediaKitHelper.saveVideo(path = outputPath, config = null)
        }.getOrDefault(false)
        if (!didStartSave) {
            Logger.debug(LoggerProvider.logger(), "EraserVideoStateHolder") {
                "startTrimming saveVideo failed to start"
            }
            withContext(Dispatchers.Main) {
                recoverFromTrimFailure()
            }
        }
    }

    /**
     * Reports a fully painted frame: jumps to it, shows a toast and releases the submit lock, so
     * the user can fix that mask and submit again.
     */
    internal fun submitManualRemoveFeedback(frame: EraserMaskFrame) {
        Logger.info(LoggerProvider.logger(), "EraserVideoStateHolder") {
            "submitManualRemove skipped: full mask frameId=${frame.frameId}, positionMs=${frame.positionMs}"
        }
        seekTimeline(frame.positionMs)
        AppContextHolder.context().getString(R.string.eraser_feedback_no_mask_selected).toastShort()
        _removeSubmitting.value = false
        removeJob = null
    }

    /**
     * Same as submitPreparedManualRemove, with named arguments.
     */
    internal fun submitPreparedManualRemoveBlock(
        video: MediaItem.VideoItem,
        maskFrameSnapshots: List<EraserMaskFrame>,
        downloadPath: String,
    ) {
        submitPreparedManualRemove(
            video = video,
            maskFrameSnapshots = maskFrameSnapshots,
            downloadPath = downloadPath,
        )
    }
}
