/*
 * Holds the UI and playback state for enhancing or AI-repairing one video or image, driving a
 * MediaKitHelper player, an optional trim step and an enhance job. The selected media and its
 * probed MediaPropertyInfo go through setupMediaKitData and createVideoClip into a player clip.
 * That clip is either trimmed and saved through TrimParams and saveTrimVideo, or enhanced by
 * enhance, which runs EnhanceFlowAction in enhanceJob. A task can instead be restored from
 * MultiTaskRepository by bindToMultiTask, which maps the repository's task states onto
 * loadingProgressState. Export, trimming and the isSaving flags share the one player, and
 * analytics events are logged on save and on several clicks.
 */
package com.lormeren.video.business.enhance.video

import android.content.Context
import android.text.TextUtils
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lormeren.video.business.enhance.EnhanceStateHolder
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.cloud.CloudException
import com.lormeren.video.composable.SelectedState
import com.lormeren.video.data.datasource.api.enhance.EnhanceCallback as EnhanceParams
import com.lormeren.video.data.datasource.api.enhance.core.EnhanceException
import com.lormeren.video.data.datasource.api.enhance.repair.AiRepairClient
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.data.repository.FeatureRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.enhance.EnhanceSettingRepository
import com.lormeren.video.analytics.FeatureNameMapper
import com.lormeren.video.analytics.SaveEventLogger2
import com.lormeren.video.business.save.SaveData
import com.lormeren.video.mediakit.MatrixBox
import com.lormeren.video.mediakit.MediaKitConfig
import com.lormeren.video.mediakit.MediaKitHelper
import com.lormeren.video.mediakit.MediaPropertyInfo
import com.lormeren.video.mediakit.RotateType
import com.lormeren.video.project.multitasking.MultiTaskRepository
import com.lormeren.video.project.multitasking.MultiTaskState
import com.lormeren.video.project.multitasking.MultiTaskUiData
import com.lormeren.video.project.multitasking.task.Task
import com.lormeren.video.utils.FileUtil
import com.lormeren.video.utils.MatrixUtils
import com.lormeren.video.utils.PathUtils
import com.renvozo.library.mtmediakit.model.MusicValue
import com.renvozo.library.mtmediakit.model.clip.MTPhotoClip
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTVideoClip
import com.renvozo.library.mtmediakit.utils.MVEditorTool
import com.renvozo.library.mtmediakit.widget.RepairCompareEdit
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import logging.LoggerProvider
import analytics.AnalyticsProvider
import appcontext.AppContextHolder
import mediaenv.MediaKitEnv
import tracking.AnalyticsContext
import media.listeners.CompositeMediaListener
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import java.io.File
import java.util.concurrent.CancellationException

class VideoEnhanceStateHolder(
    private val editingRepository: EditingRepository,
    private val albumRepository: AlbumRepository,
    internal val enhanceSettingRepository: EnhanceSettingRepository,
    internal val multiTaskRepository: MultiTaskRepository,
    private val featureRepository: FeatureRepository,
    private val billingRepository: BillingRepository,
) : EnhanceStateHolder() {

    /**
     * Task id kept by this holder. cancelRestoredTask falls back to it when no task is bound, and
     * onExported uses it to look up the trial flag.
     */
    var taskId: String? = null
    /**
     * Collector of the repository task list for the bound task. It is replaced on each new bind
     * and cancelled by cancelRestoredTask.
     */
    private var bindTaskJob: Job? = null
    /**
     * Id passed to the last bindToMultiTask. A repeat bind with the same id is skipped while
     * bindTaskJob is still active.
     */
    private var boundTaskId: String? = null
    /**
     * Task started in the foreground. cancelEnhanceLoading deletes it only when
     * foregroundTaskNewlyCreated is true, so tasks that already existed survive a cancel.
     */
    internal var currentForegroundTaskId: String? = null
    internal var foregroundTaskNewlyCreated: Boolean = false
    var openSubscriptionOnQuotaBlocked: (() -> Unit)? = null
    var dayuFrom: String? = null
    var dayuFeatureId: String? = null
    var isAiRepairPro = false
    /**
     * Makes startAiRepairProIfNeeded start the pro repair at most once for the life of this
     * holder.
     */
    private var hasStartedAiRepairPro = false
    /**
     * destroy sets this back to false together with tearing down the media kit.
     */
    internal var isRepairCompareInit = false
    internal var saveData: SaveData? = null
    internal var media: MediaItem? = null
    internal var mediaPropertyInfo: MediaPropertyInfo? = null
    internal var enhanceVideoPath: String? = null
    internal var currentSpeedClip: MTSpeedMediaClip? = null
    internal var clipFilePath: String? = null
    internal var mediaKitConfig: MediaKitConfig? = null

    // UI states
    internal val _enhanceProgress = MutableStateFlow(0)

    /**
     * Turns the 0..100 percent progress into a 0..1 fraction, so 45 becomes 0.45. The mapping runs
     * only while someone collects, and reads 0f until then.
     */
    val normalizationProgress: StateFlow<Float> = _enhanceProgress
        .map { it / 100f }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), 0f)

    val loadingProgressState = MutableStateFlow(EnhanceState.Idle)

    internal val _lastEnhanceFailure = MutableStateFlow<Exception?>(null)

    val lastEnhanceFailure: StateFlow<Exception?> = _lastEnhanceFailure

    private val _showSaveLoading = MutableStateFlow(false)
    val showSaveLoading: StateFlow<Boolean> = _showSaveLoading

    val selectedState: MutableStateFlow<SelectedState> = MutableStateFlow(SelectedState.Left)

    // MediaKit：初始化媒体库引擎实例
    internal val mediaKitHelper: MediaKitHelper by lazy {
        MediaKitHelper().apply {
            MediaKitEnv.ensureInitialized()
            setup()
        }
    }

    internal val _videoCurrPos = MutableStateFlow(0L)
    val videoCurrPos: StateFlow<Long> = _videoCurrPos
    internal val _videoDuration = MutableStateFlow(0L)
    val videoDuration: StateFlow<Long> = _videoDuration
    internal val _saveProgress = MutableStateFlow(0f)
    val saveProgress: StateFlow<Float> = _saveProgress
    internal val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying
    val exportedEvent = MutableLiveData(false) // 导出事件

    /**
     * Which trim handle the current drag moves. startMoveTrimRange sets it, and moveTrimRange uses
     * it to choose which edge the playhead follows.
     */
    private var isDragLeftBar: Boolean = true
    val isRestoredFromBackground = MutableStateFlow(false)

    /**
     * Set by export and cleared by onExported. Together with inTrimProcessing and the helper's own
     * state it makes isSaving return true.
     */
    private var inSaveProcessing: Boolean = false
    /**
     * Marks a trim save that pauseSaving interrupted, so that resumeSaving restarts it.
     */
    private var continueSave: Boolean = false

    /**
     * Installed only on the enhance coroutine. A Throwable that is not an Exception is wrapped so
     * that the failure flow keeps its Exception type, and the state becomes Failure.
     */
    private val enhanceHandler = CoroutineExceptionHandler { _, throwable ->
        _lastEnhanceFailure.value = throwable as? Exception ?: Exception(throwable)
        loadingProgressState.value = EnhanceState.Failure
    }
    internal val _isVideoTrimShowing = MutableStateFlow(false)

    val isVideoTrimShowing: StateFlow<Boolean> = _isVideoTrimShowing

    internal val _bottomTabMode = MutableStateFlow<BottomTabMode?>(null)
    val bottomTabMode: StateFlow<BottomTabMode?> = _bottomTabMode

    /**
     * True only while the AiRepair tab is selected. It is derived lazily and reads false before
     * the first collection.
     */
    val isAiRepairEdit: StateFlow<Boolean> = bottomTabMode
        .map { it == BottomTabMode.AiRepair }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    val isEnhanceCompareMode: StateFlow<Boolean> = bottomTabMode
        .map { it == BottomTabMode.Enhance }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    /** 视频剪辑状态管理 */
    internal val _isVideoTrimming = MutableStateFlow<Boolean>(false)
    val isVideoTrimming: StateFlow<Boolean> = _isVideoTrimming
    internal var inTrimProcessing = false  // 是否在裁剪中
    val trimParams = TrimParams()

    /**
     * Starts as the album repository's selection, but restoreEntryState may replace it with a
     * standalone flow built from a restored task's source path.
     */
    var selectedMedia: StateFlow<MediaItem?> = albumRepository.selectedMediaFlow
    private val _useFreeTrailLoadingText = MutableStateFlow(false)
    val useFreeTrailLoadingText: StateFlow<Boolean> = _useFreeTrailLoadingText.asStateFlow()
    /**
     * The extra buffer slot lets one quota-blocked signal be emitted without suspending while a
     * collector is busy.
     */
    internal val _memberQuotaBlockedEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val memberQuotaBlockedEvent: SharedFlow<Unit> = _memberQuotaBlockedEvent.asSharedFlow()
    internal val _hasBeenEnhanced = MutableStateFlow(false)
    val hasBeenEnhanced: StateFlow<Boolean> = _hasBeenEnhanced
    /**
     * Collected eagerly, so the subscriber status is kept current even with no UI observer. It
     * reads false until billing emits.
     */
    val isSubscriber: StateFlow<Boolean> = billingRepository.subscriberStatus.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    internal val _showUnSaveDialog = MutableStateFlow<Boolean>(false)
    val showUnSaveDialog: StateFlow<Boolean> = _showUnSaveDialog

    /**
     * Replays the latest task. addCurrentTaskToBackground can therefore await it, and onExported
     * can read it from replayCache after it was emitted.
     */
    internal val enhanceTask = MutableSharedFlow<Task>(replay = 1)

    val isFromMultiTask = MutableStateFlow(false)

    /**
     * Default video path for setupMediaKitData. It is null until media is set.
     */
    private val currentVideoPath: String?
        get() = media?.path

    fun pause() = mediaKitHelper.pausePlayback()

    fun play() = mediaKitHelper.startPlayback()

    /**
     * Waits on the main thread until a task has been emitted, then stops only the foreground
     * enhance job. The task itself is not cancelled or deleted here; its record is only logged.
     */
    fun addCurrentTaskToBackground() {
        viewModelScope.launch(Dispatchers.Main) {
            val task = enhanceTask.filterNotNull().first()
            enhanceJob?.cancel(CancellationException("handoff enhance task to background"))
            enhanceJob = null
            LoggerProvider.get().debug(TAG) {
                val record = task.taskBean
                "addCurrentTaskToBackground handoff: taskId=${record?.taskId} state=${record?.state} uploadUrl=${record?.taskCache?.uploadUrl} pollingMsgId=${record?.taskCache?.pollingMsgId}"
            }
        }
    }

    /**
     * Stops the running enhance job. The foreground task is deleted from the repository only when
     * this screen created it, and then all three task ids are cleared. The failure is cleared and
     * the state ends as Canceled.
     */
    fun cancelEnhanceLoading() {
        viewModelScope.launch(Dispatchers.Main) {
            enhanceJob?.cancel(CancellationException("cancel enhance by loading"))
            val taskId = currentForegroundTaskId
            if (taskId != null && foregroundTaskNewlyCreated) {
                multiTaskRepository.cancelAndDelete(listOf(taskId))
                currentForegroundTaskId = null
                foregroundTaskNewlyCreated = false
                this@VideoEnhanceStateHolder.taskId = null
            }
            clearLastEnhanceFailure()
            loadingProgressState.value = EnhanceState.Canceled
        }
    }

    fun cancelSave() {
        if (isSaving()) {
            mediaKitHelper.cancelSave()
        }
    }

    /**
     * Cancels the helper's save only while a trim is running, so an export in progress is left
     * alone.
     */
    fun cancelVideoTrim() {
        if (isSaving() && isVideoTrimming.value) {
            mediaKitHelper.cancelSave()
        }
    }

    /**
     * Finishes a trim drag by seeking to the chosen edge. The edge comes from the parameter passed
     * here, not from the stored drag side.
     */
    fun endMoveTrimRange(isDragLeftBar: Boolean) {  // 移动拖动条
        val value = if (isDragLeftBar) {
            trimParams.trimStartMsAlias.value
        } else {
            trimParams.trimEndMsAlias.value
        }
        mediaKitHelper.endSeek(value)
    }

    /**
     * Begins a trim drag and must be called before moveTrimRange and endMoveTrimRange. It pauses
     * playback, opens a seek and remembers which handle is moving.
     */
    fun startMoveTrimRange(isDragLeftBar: Boolean) {
        pause()
        mediaKitHelper.beginSeek()
        this.isDragLeftBar = isDragLeftBar
    }

    /**
     * Called while dragging. It stores both edges and moves the playhead and the seek to the edge
     * being dragged. With the right handle, range 2000..9000 puts the position at 9000.
     */
    fun moveTrimRange(start: Long, end: Long) {
        trimParams.trimStartMs.value = start
        trimParams.trimEndMs.value = end
        _videoCurrPos.value = if (isDragLeftBar) start else end
        mediaKitHelper.moveSeek(if (!isDragLeftBar) end else start)
    }

    fun seekTo(msec: Long) {
        pause()
        mediaKitHelper.seekPlayer(msec)
        _videoCurrPos.value = msec
    }

    /**
     * True if the helper is saving, an export is in flight, or a trim save is running. The trim
     * and export entry points use it to refuse starting a second save.
     */
    fun isSaving(): Boolean = mediaKitHelper.isSaving() || inSaveProcessing || inTrimProcessing

    fun getMultiTaskUiData(taskId: String): MultiTaskUiData? {
        return multiTaskRepository.getUiState(taskId)
    }

    /**
     * Attaches the screen to a task kept by MultiTaskRepository. Blank ids are ignored, and
     * rebinding the same id is skipped while its collector is active. Otherwise the foreground
     * enhance job and foreground task bookkeeping are dropped, and the current snapshot (task UI
     * state first, then the plain UI state) is applied. With no snapshot the loader shows
     * Progressing until the collector sees the task.
     */
    fun bindToMultiTask(taskId: String?) {
        if (taskId.isNullOrBlank()) {
            return
        }
        if (boundTaskId == taskId && bindTaskJob?.isActive == true) {
            return
        }
        enhanceJob?.cancel(CancellationException("bind restored enhance task"))
        enhanceJob = null
        boundTaskId = taskId
        currentForegroundTaskId = null
        foregroundTaskNewlyCreated = false
        isRestoredFromBackground.value = true
        val uiData = multiTaskRepository.getTaskUiState(taskId) ?: multiTaskRepository.getUiState(taskId)
        if (uiData != null) {
            restoreEntryState(uiData)
            applyTaskState(uiData)
        } else {
            LoggerProvider.get().warn(TAG) { "bindToMultiTask waiting for task id=$taskId" }
            loadingProgressState.value = EnhanceState.Progressing
        }
        // The old collector is cancelled before the new one starts, so only one task's updates
        // reach this holder.
        bindTaskJob?.cancel()
        bindTaskJob = viewModelScope.launch(Dispatchers.Main) {
            multiTaskRepository.taskListState.collect(TaskStateCollector(this@VideoEnhanceStateHolder, taskId))
        }
    }

    /**
     * Maps a repository task state onto the loader. Waiting and progressing copy the percent.
     * Failed and paused both surface as failure code -1. Success sets enhanceVideoPath only when
     * the download path is non-blank, and marks the result as coming from a background task.
     */
    internal fun applyTaskState(uiData: MultiTaskUiData) {
        when (uiData.state) {
            MultiTaskState.WAITING, MultiTaskState.PROGRESSING -> {
                _lastEnhanceFailure.value = null
                _enhanceProgress.value = uiData.progress
                loadingProgressState.value = EnhanceState.Progressing
            }

            MultiTaskState.FAILED, MultiTaskState.PAUSE -> {
                _lastEnhanceFailure.value = EnhanceException("enhance task failed", -1)
                loadingProgressState.value = EnhanceState.Failure
            }

            MultiTaskState.SUCCESS -> {
                uiData.downloadPath?.takeIf { it.isNotBlank() }?.let { enhanceVideoPath = it }
                isFromMultiTask.value = true
                loadingProgressState.value = EnhanceState.Success
            }
        }
    }

    /**
     * Restores the enhance type. The media and clip path are rebuilt from the task's source path
     * only when nothing is selected, using an image or video item by the task's media type.
     */
    private fun restoreEntryState(uiData: MultiTaskUiData) {
        setEnhanceType(uiData.extra?.enhanceType)
        val sourcePath = uiData.sourcePath
        if (!sourcePath.isNullOrEmpty() && selectedMedia.value == null) {
            selectedMedia = MutableStateFlow(
                if (uiData.mediaType == MediaType.IMAGE) {
                    MediaItem.ImageItem.ImageItemFactory.create(path = sourcePath)
                } else {
                    MediaItem.VideoItem.VideoItemFactory.create(path = sourcePath)
                }
            )
            setClipFilePath(sourcePath)
        }
    }

    /**
     * Retries the bound task and does nothing if none is bound. The trailing lambda, when the
     * repository invokes it, records code -1 and switches the loader to Failure.
     */
    fun retryRestoredTask() {
        val taskId = boundTaskId ?: return
        clearLastEnhanceFailure()
        loadingProgressState.value = EnhanceState.Progressing
        multiTaskRepository.retry(
            taskId = taskId,
            onNonSubscriberQuotaBlocked = openSubscriptionOnQuotaBlocked,
        ) {
            _lastEnhanceFailure.value = EnhanceException("enhance task retry blocked", -1)
            loadingProgressState.value = EnhanceState.Failure
        }
    }

    /**
     * Uses the bound id or else taskId, and returns if both are null. It stops the enhance job and
     * the collector, deletes the task, clears both ids and the restored flag, and returns the
     * loader to Idle.
     */
    fun cancelRestoredTask() {
        val taskId = boundTaskId ?: taskId ?: return
        enhanceJob?.cancel(CancellationException("cancel restored enhance task"))
        bindTaskJob?.cancel()
        bindTaskJob = null
        multiTaskRepository.cancelAndDelete(listOf(taskId))
        boundTaskId = null
        this@VideoEnhanceStateHolder.taskId = null
        isRestoredFromBackground.value = false
        clearLastEnhanceFailure()
        loadingProgressState.value = EnhanceState.Idle
    }

    /**
     * Error code of the last failure. EnhanceException is checked before CloudException, and any
     * other failure or none gives -1.
     */
    val lastFailureErrorCode: Int
        get() = (_lastEnhanceFailure.value as? EnhanceException)?.errorCode
            ?: (_lastEnhanceFailure.value as? CloudException)?.errorCode
            ?: -1

    val enhanceType: EnhanceType
        get() = enhanceSettingRepository.enhanceType

    fun clearLastEnhanceFailure() {
        _lastEnhanceFailure.value = null
    }

    /**
     * A null type leaves the stored enhance type unchanged.
     */
    fun setEnhanceType(type: EnhanceType?) {
        type?.let {
            enhanceSettingRepository.enhanceType = it
        }
    }

    fun setClipFilePath(path: String) {
        clipFilePath = path
    }

    fun setEnhanceVideoPath(path: String) {
        enhanceVideoPath = path
    }

    fun setShowUnSaveDialog(isShow: Boolean = false) {
        _showUnSaveDialog.value = isShow
    }

    internal fun setCompareMode(compareMode: RepairCompareEdit.CompareMode) = mediaKitHelper.switchCompareMode(compareMode)

    /**
     * Restarts a trim that pauseSaving interrupted, but only while no trim is running. The resume
     * flag is cleared either way, so each pause allows at most one restart.
     */
    fun resumeSaving() {
        if (continueSave && !inTrimProcessing) {
            startTrimming()
        }
        continueSave = false
    }

    /**
     * Cancels an ongoing trim save and marks it for resumeSaving. It has no effect on an export.
     */
    fun pauseSaving() {
        if (inTrimProcessing) {
            cancelSave()
            continueSave = true
        }
    }

    /**
     * Refused while any save runs, and only for video clips, so photo clips are never trimmed. The
     * clip is reset, given the trim range and refreshed before the save starts, so the saved file
     * covers only that range.
     */
    fun startTrimming() {
        if (isSaving()) {
            return
        }
        val clip = currentSpeedClip as? MTVideoClip ?: return
        _isVideoTrimming.value = true
        inTrimProcessing = true
        mediaKitHelper.resetClip(clip)
        mediaKitHelper.setClipTrimRange(clip, trimParams.trimStartMsAlias.value, trimParams.trimEndMsAlias.value)
        mediaKitHelper.refreshClip(clip)
        saveTrimVideo()
    }

    /**
     * Reclamps the trim range against the new limit and the source length. Trim is left
     * automatically only when the limit actually changed.
     */
    fun setTrimDurationLimit(limitMs: Long) {
        val previousLimitMs = trimParams.trimLimitMs
        trimParams.updateTrimRange(
            limitMs = limitMs,
            sourceDurationMs = currentTrimSourceDurationMs(),
        )
        if (previousLimitMs != limitMs) {
            exitTrimIfVideoWithinLimit()
        }
    }

    /**
     * Source length in ms: the probed duration first, then the player's duration, then the video
     * item's own duration. Each of the first two is used only if positive, and 0 means unknown.
     */
    internal fun currentTrimSourceDurationMs(): Long {
        return mediaPropertyInfo?.duration?.takeIf { it > 0L }
            ?: _videoDuration.value.takeIf { it > 0L }
            ?: (media as? MediaItem.VideoItem)?.duration
            ?: 0L
    }

    // 源视频已不超过裁剪上限时，直接退出裁剪并进入对应的修复流程
    private fun exitTrimIfVideoWithinLimit() {
        // Only while trim is showing and no trim or save is running.
        if (!isVideoTrimShowing.value || isVideoTrimming.value || isSaving()) {
            return
        }
        val sourceDurationMs = currentTrimSourceDurationMs()
        // An unknown length (0) or one still above the limit keeps the user in trim. For example,
        // 45000 ms under a 60000 ms limit passes.
        if (sourceDurationMs <= 0L || sourceDurationMs > trimParams.trimLimitMs) {
            return
        }
        // The checks are repeated inside the coroutine because trim, save or duration state can
        // change before it runs.
        viewModelScope.launch {
            if (!isVideoTrimShowing.value || isVideoTrimming.value || isSaving()) {
                return@launch
            }
            val durationMs = currentTrimSourceDurationMs()
            if (durationMs <= 0L || durationMs > trimParams.trimLimitMs) {
                return@launch
            }
            pause()
            // Trim is hidden only when the player clip was built. AI repair then starts the pro
            // repair or opens its tab; other types open the Enhance tab and enhance only when the
            // task is not restored and nothing was enhanced yet.
            if (setupMediaKitData(AppContextHolder.context)) {
                _isVideoTrimShowing.value = false
                if (enhanceType == EnhanceType.AI_REPAIR) {
                    if (isAiRepairPro && !isRestoredFromBackground.value) {
                        startAiRepairProIfNeeded()
                    } else {
                        switchBottomTabMode(BottomTabMode.AiRepair)
                    }
                } else {
                    switchBottomTabMode(BottomTabMode.Enhance)
                    if (!isRestoredFromBackground.value && enhanceVideoPath.isNullOrEmpty()) {
                        enhance()
                    }
                }
            }
        }
    }

    /**
     * Applies the initial trim limit synchronously, then initializes the player asynchronously.
     * The two log lines bracket only the launch, not the initialization itself.
     */
    fun initMediaKit(
        adapter: CompositeMediaListener,
        playerContainer: FrameLayout,
        bgColorStr: String,
        initialTrimDurationLimitMs: Long = trimParams.trimLimitMs,
    ) {
        trimParams.updateTrimRange(
            limitMs = initialTrimDurationLimitMs,
            sourceDurationMs = currentTrimSourceDurationMs(),
        )
        LoggerProvider.get().info(TAG) { "MediaKit:initMediaKit launch start" }
        viewModelScope.launch {
            initMediaKitCoroutine(
                holder = this@VideoEnhanceStateHolder,
                playerContainer = playerContainer,
                bgColorStr = bgColorStr,
                adapter = adapter,
            )
        }
        LoggerProvider.get().info(TAG) { "MediaKit:initMediaKit launch end" }
    }

    fun destroy() {
        mediaKitHelper.destroyMediaKit()
        isRepairCompareInit = false
    }

    fun setEnhancedVideo(context: Context) {
        viewModelScope.launch { setupEnhancedVideo(context) }
    }

    /**
     * Needs both a clip and an enhanced path, and otherwise only logs. Both values are copied
     * before the switch to the main thread, so the body gets non-null values.
     */
    internal suspend fun setupEnhancedVideo(context: Context) {
        if (currentSpeedClip == null || TextUtils.isEmpty(enhanceVideoPath)) {
            LoggerProvider.get().info(TAG) { showEnhancedVideoFailure(this@VideoEnhanceStateHolder) }
            return
        }
        val clip = currentSpeedClip!!
        val videoPath = enhanceVideoPath!!
        withContext(Dispatchers.Main) {
            setupEnhancedVideoBody(context, videoPath, clip)
        }
    }

    /**
     * Returns false when the path or probed info is missing, when the file does not exist, or when
     * no clip can be built. It returns true after the clip setup body has run on the main thread.
     */
    internal suspend fun setupMediaKitData(
        context: Context,
        videoPath: String? = currentVideoPath,
        buildTrimTimeLine: Boolean = false,
    ): Boolean {
        LoggerProvider.get().info(TAG) { "MediaKit:setupMediaKitData start" }
        if (videoPath == null || mediaPropertyInfo == null) {
            return false
        }

        if (!FileUtil.exists(videoPath)) {
            LoggerProvider.get().info(TAG) { "setupMediaKitData:资源路径无效" }
            return false
        }
        LoggerProvider.get().info(TAG) {
            "setupMediaKitData: videoPath=$videoPath, buildTrimTimeLine=$buildTrimTimeLine, mediaProperty=${mediaPropertyInfo.debugLabel()}, output=${mediaKitConfig?.outputWidth}x${mediaKitConfig?.outputHeight}, enhanceVideoPath=$enhanceVideoPath"
        }

        val videoClip = createVideoClip(mediaPath = videoPath) ?: return false
        withContext(Dispatchers.Main) {
            setupMediaKitDataBody(videoClip, buildTrimTimeLine, context)
        }
        return true
    }

    /**
     * Builds the player clip from the probed info. A video uses the probed duration and original
     * audio at volume 1, an image gets a 3000 ms photo clip, and any other media gives null,
     * though the matrix is still computed and logged. The clip is scaled to center-crop the
     * display size into the output size, which is 0 when no config is set.
     */
    internal fun createVideoClip(mediaPath: String?, info: MediaPropertyInfo? = this.mediaPropertyInfo): MTSpeedMediaClip? {
        if (TextUtils.isEmpty(mediaPath) || info == null) {
            return null
        }
        val displayWidth = info.displayWidth
        val displayHeight = info.displayHeight
        // The coded size is the display size read the other way round (see describe()).
        val codedWidth = info.displayHeight
        val codedHeight = info.displayWidth
        val clipDuration: Long
        val clip: MTSpeedMediaClip? = when (media) {
            is MediaItem.VideoItem -> {
                clipDuration = info.duration
                MTVideoClip().apply {
                    setOriMusic(MusicValue(1f))
                }
            }

            is MediaItem.ImageItem -> {
                clipDuration = 3000L
                MTPhotoClip()
            }

            else -> {
                clipDuration = 3000L
                null
            }
        }?.apply {
            path = mediaPath
        }
        // 以显示尺寸为基准做中心裁剪缩放
        val matrixBox = MatrixBox()
        MatrixUtils.generateCenterCropMatrix(
            mediaKitConfig?.outputWidth ?: 0,
            mediaKitConfig?.outputHeight ?: 0,
            displayWidth,
            displayHeight,
            matrixBox.matrix,
        )
        matrixBox.updateMatrixFloat()

        LoggerProvider.get()
            .info(TAG) {
                "createVideoClip: path=$mediaPath, info=${info.describe()}, " + "output=${mediaKitConfig?.outputWidth}x${mediaKitConfig?.outputHeight}, " + "display=${displayWidth}x$displayHeight, coded=${codedWidth}x$codedHeight, " + "matrixScale=(${matrixBox.scaleX}, ${matrixBox.scaleY})"
            }

        // The clip starts unflipped and unrotated at speed 1, spanning 0 to its duration. File
        // rotation and display size come from the probed info.
        clip?.apply {
            scaleX = matrixBox.scaleX
            scaleY = matrixBox.scaleY
            width = codedWidth
            height = codedHeight
            fileRotation = info.normalizedRotation
            setShowWidthAndHeight(displayWidth, displayHeight)
            setHorizontalFlipped(false)
            setVerticalFlipped(false)
            mvRotation = RotateType.ROTATE_0.rawValue
            startTime = 0L
            endTime = clipDuration
            speed = 1f
            fileDuration = clipDuration
        }
        clip?.let {
            LoggerProvider.get().info(TAG) {
                "createVideoClip result: path=$mediaPath, clipSize=${it.width}x${it.height}, " + "fileRotation=${it.fileRotation}, showSize=${displayWidth}x$displayHeight, mvRotation=${it.mvRotation}"
            }
        }
        return clip
    }

    /**
     * Probes the file and stores raw size, display size, rotation, duration and frame rate
     * truncated by toInt. When probing returns null the stored info becomes null, which makes
     * setupMediaKitData fail.
     */
    internal fun rebuildMediaPropertyInfo(context: Context, path: String) {
        val info = MVEditorTool.extractVideoClipInfo(context, path)
        if (info != null) {
            var width = info.width
            var height = info.height
            val videoRotation = info.videoRotation
            // 旋转 90/270 度时宽高互换
            if (videoRotation % 180 == 90) {
                width = info.height
                height = info.width
            }
            mediaPropertyInfo = MediaPropertyInfo(
                info.width,
                info.height,
                width,
                height,
                videoRotation,
                info.fileDuration,
                info.frameRate.toInt(),
            )
            LoggerProvider.get().info(TAG) {
                "rebuildMediaPropertyInfo: path=$path, result=${mediaPropertyInfo.debugLabel()}"
            }
            return
        }
        mediaPropertyInfo = null
        LoggerProvider.get().info(TAG) { "rebuildMediaPropertyInfo: path=$path, result=null" }
    }

    internal fun MediaPropertyInfo?.debugLabel(): String {
        return this?.describe() ?: "null"
    }

    /**
     * Each switch also resets the compare selection to the left side.
     */
    fun switchBottomTabMode(bottomTabMode: BottomTabMode) {
        val previousTabMode = _bottomTabMode.value
        _bottomTabMode.value = bottomTabMode
        selectedState.value = SelectedState.Left

        LoggerProvider.get().info(TAG) { tabChangeMessage(previousTabMode, bottomTabMode) }
    }

    fun isMediaKitPlaying(): Boolean = mediaKitHelper.isPlayerReady()

    /**
     * Returns the payment status of the first feature whose id matches the type. It is false when
     * no feature matches or the status is null.
     */
    fun checkPro(type: EnhanceType): Boolean {
        val list = featureRepository.combinedFeatures.value
        return list.firstOrNull { it.featureid == type.featureId }?.paymentstatus ?: false
    }

    fun analyseHintClick() {
        AnalyticsProvider.get().logEvent("hint_click") {
            addStringParam("page_name", enhanceType.analyticsSource.analyticsName)
        }
    }

    fun analyseHintImpression() {
        AnalyticsProvider.get().logEvent("hint_impression") {
            addStringParam("page_name", enhanceType.analyticsSource.analyticsName)
        }
    }

    fun analyseVideoConfirm(extra: String? = null) {
        AnalyticsProvider.get().logEvent("videocrop_confirm") { trackEventWithValue(this@VideoEnhanceStateHolder, extra, this) }
    }

    fun analyticsAddToTask() {
        AnalyticsProvider.get().logEvent("button_click") {
            addStringParam("page_name", "画质修复")
            addStringParam("button_type", "加载页添加任务")
        }
    }

    /**
     * Logs a save event per feature. WhackyPlay is skipped, and so is a type without a mapped
     * feature name. AI repair picks its material id by the pro flag, known enhance feature ids
     * pick theirs from the table, and anything else reports null.
     */
    internal fun reportEnhanceSpSaveOnSaved() {
        val type = enhanceType
        if (type == EnhanceType.WhackyPlay) {
            return
        }
        val featureName = if (type == EnhanceType.AI_REPAIR) {
            "ai_repair"
        } else {
            FeatureNameMapper.mapFeatureName(type.featureId)
        } ?: return
        // 按功能映射上报的素材 id
        val materialId = when (featureName) {
            "enhance" -> when (type.featureId) {
                "f_enhance_auto" -> "100001"
                "f_ai_4k" -> "100003"
                "f_ultra_hd" -> "100001"
                "f_portrait_enhance" -> "100002"
                "f_hd" -> "100000"
                "f_enhance" -> "100001"
                else -> null
            }

            "ai_repair" -> if (isAiRepairPro) "101002" else "101001"
            else -> null
        }
        SaveEventLogger2.logSaveEvent(
            dayuFrom,
            featureName,
            if (media is MediaItem.VideoItem) "video" else "photo",
            null,
            1,
            materialId,
        )
    }

    /**
     * Runs once per holder, and only in pro mode. It opens the Enhance tab and starts a pro
     * repair.
     */
    internal fun startAiRepairProIfNeeded() {
        if (isAiRepairPro && !hasStartedAiRepairPro) {
            hasStartedAiRepairPro = true
            switchBottomTabMode(BottomTabMode.Enhance)
            enhance(AiRepairClient.AiRepairParams(isPro = true))
        }
    }

    /**
     * In pro mode the caller's params are replaced by pro repair params.
     */
    fun resolveAiRepairParams(basicParams: EnhanceParams?): EnhanceParams? {
        if (isAiRepairPro) {
            return AiRepairClient.AiRepairParams(isPro = true)
        }
        return basicParams
    }

    private var enhanceJob: Job? = null

    /**
     * Non-pro repair params for which isCylaRoAllZero is true never start a job. With ai_color 1
     * they reuse the cached enhanced path and report Success; otherwise nothing changes. Any other
     * call replaces the running enhance job with a new EnhanceFlowAction on the IO dispatcher,
     * whose failures reach enhanceHandler.
     */
    fun enhance(enhanceParams: EnhanceParams? = null, isRetry: Boolean = false) {
        LoggerProvider.get().info(TAG) { "enhance:$enhanceParams" }
        if (enhanceParams is AiRepairClient.AiRepairParams) {
            if (!enhanceParams.isPro && enhanceParams.isCylaRoAllZero()) {
                LoggerProvider.get().info(TAG) { "Ai Repair" }
                if (enhanceParams.ai_color == 1) {
                    viewModelScope.launch(Dispatchers.Main) {
                        enhanceVideoPath = enhanceSettingRepository.cachedEnhanceVideoPath
                    }
                    loadingProgressState.value = EnhanceState.Success
                }
                return
            }
        }
        enhanceJob?.cancel()
        enhanceJob = viewModelScope.launch(Dispatchers.IO + enhanceHandler) {
            EnhanceFlowAction(this@VideoEnhanceStateHolder, enhanceParams, isRetry).run()
        }
    }

    /**
     * Creates the cache directory if needed and pauses playback. It then saves on a background
     * dispatcher and hands the output file to the main thread for the result handling.
     */
    private fun saveTrimVideo() {
        val defaultOutputPath: String = PathUtils.getVideoCachePath()
        val videoFile = File(defaultOutputPath)
        videoFile.parentFile?.takeUnless { it.exists() }?.mkdirs()

        pause()
        viewModelScope.launch(Dispatchers.Default) {
            mediaKitHelper.saveVideo(videoFile.path, null)
            withContext(Dispatchers.Main) {
                saveTrimVideoCoroutine(this@VideoEnhanceStateHolder, videoFile)
            }
        }
    }

    /**
     * The loading flag and export flag are set only after storage permission is granted, inside
     * the callback.
     */
    fun export(fragment: Fragment, videoCreateAnalytics: String? = null) {
        runWithWriteExternalStoragePermission(fragment) {
            _showSaveLoading.value = true
            inSaveProcessing = true

            viewModelScope.launch {
                exportVideo(videoCreateAnalytics.orEmpty())
            }
        }
    }

    /**
     * Clears the export flags. Save data is published only when it was built, while analytics are
     * always logged. Videos report the main track duration and count as one video; images report 0
     * ms and one picture.
     */
    internal fun onExported(videoCreateAnalytics: String? = null) {
        viewModelScope.launch {
            _showSaveLoading.value = false
            inSaveProcessing = false
            val data = saveData
            // Save data (which always carries its saved uri) is published only when it was built;
            // the analytics below are logged either way.
            if (data != null) {
                editingRepository.saveData = saveData
                exportedEvent.postValue(true)
            }
            // 视频按导出时长统计，图片只计数
            val durationMs: Long
            val videoCount: Int
            val pictureCount: Int
            if (media is MediaItem.VideoItem) {
                durationMs = mediaKitHelper.mainTrackDuration
                pictureCount = 0
                videoCount = 1
            } else {
                durationMs = 0L
                videoCount = 0
                pictureCount = 1
            }
            // Trial flag from the replayed task's extra, then from the repository UI state of
            // taskId, and false otherwise.
            val task = enhanceTask.replayCache.firstOrNull()
            val isTrial = task?.taskBean?.taskExtra?.isTrial
                ?: taskId?.let { multiTaskRepository.getUiState(it)?.isTrial }
                ?: false
            AnalyticsProvider.get().logEvent("ig_video_create") {
                addLongParam(System.currentTimeMillis(), "video_id")
                addStringParam("from", "")
                addLongParam(durationMs, "save_time")
                addLongParam(durationMs, "media_time")
                addIntParam(videoCount, "video_number")
                addIntParam(pictureCount, "picture_number")
                addStringParam("resolution", "1080p")
                addIntParam(0, "screen_type")
                addIntParam(2, "category")
                addStringParam("position", AnalyticsContext.UBI_PARAM_videoenhancement_Action)
                addIntParam(if (isTrial) 1 else 0, "is_trial")
                addStringParam(
                    "edit_func",
                    "${enhanceType.analyticsSource.analyticsName}:1${if (videoCreateAnalytics.isNullOrEmpty()) "" else ";$videoCreateAnalytics"}",
                )
            }
        }
    }

    /**
     * Trim range in ms as flows, with the limit it was last fitted to. The default range is
     * 0..DURATION_LIMIT.
     */
    class TrimParams {
        val trimStartMs = MutableStateFlow(0L)
        val trimStartMsAlias get() = trimStartMs
        val trimEndMs = MutableStateFlow(DURATION_LIMIT)
        val trimEndMsAlias get() = trimEndMs

        var trimLimitMs = DURATION_LIMIT

        fun updateTrimRange(
            limitMs: Long,
            sourceDurationMs: Long,
        ) {
            // A range still at 0..old limit counts as untouched and is reset to the smaller of the
            // source length and the new limit. For example, 0..60000 with a 45000 ms source
            // becomes 0..45000. An edited range is only shortened to the source length, so
            // 10000..50000 on a 40000 ms source becomes 10000..40000.
            val oldLimitMs = trimLimitMs
            trimLimitMs = limitMs
            val sourceLimitMs = sourceDurationMs.takeIf { duration -> duration > 0L }
            val validLimitMs = (sourceLimitMs ?: limitMs).coerceAtMost(limitMs)
            val isNeverTrimmed = trimStartMs.value == 0L && trimEndMs.value == oldLimitMs
            if (isNeverTrimmed) {
                trimEndMs.value = validLimitMs
            } else if (sourceDurationMs > 0L && trimEndMs.value > sourceDurationMs) {
                trimEndMs.value = sourceDurationMs
            }
            // Keeps start at or below end after end was lowered.
            if (trimStartMs.value > trimEndMs.value) {
                trimStartMs.value = trimEndMs.value
            }
        }
    }

    /**
     * Loader states. Canceled comes only from cancelEnhanceLoading, and Idle returns after
     * cancelRestoredTask.
     */
    enum class EnhanceState {
        Idle, Progressing, Success, Failure, Canceled,
    }

    enum class BottomTabMode {
        Trim, AiRepair, Enhance,
    }

    companion object {
        /**
         * Default trim limit and end of the trim range, in ms.
         */
        const val DURATION_LIMIT = 60000L
        const val ERROR_CODE_LIMIT_EXCEEDED = 90024
        const val TAG = "VideoEnhance"

        // The message bindToMultiTask logs while it waits for the task.
        fun bindToMultiTaskLabel(taskId: String): String = "bindToMultiTask waiting for task id=$taskId"

        /** The "videocrop_confirm" parameters of analyseVideoConfirm, with its extra value. */
        @JvmStatic
        fun trackEventWithValue(holder: VideoEnhanceStateHolder, extra: String?, builder: com.nordadex.konnect.analytics.core.AnalyticsEventBuilder) {
            builder.addStringParam("page_name", AnalyticsContext.UBI_PARAM_videoenhancement_Action)
            builder.addStringParam("module_id", "")
            builder.addStringParam("from", if (holder.media is MediaItem.VideoItem) "视频编辑" else "图片编辑")
            // The extra value, when present, follows the type's analytics name after a semicolon.
            builder.addStringParam(
                "cut_sub_function_bar",
                "${holder.enhanceType.analyticsSource.analyticsName}${if (extra.isNullOrEmpty()) "" else ";$extra"}",
            )
        }

        /** setupEnhancedVideo's log line when there is no clip or no enhanced path to set up. */
        @JvmStatic
        fun showEnhancedVideoFailure(holder: VideoEnhanceStateHolder): String =
            "setupEnhancedVideo failed:${holder.currentSpeedClip}  ${holder.enhanceVideoPath}"

        /** switchBottomTabMode's log line for a switch from previousTabMode to bottomTabMode. */
        @JvmStatic
        fun tabChangeMessage(previousTabMode: BottomTabMode?, bottomTabMode: BottomTabMode): String {
            // Both flags are true only for the Enhance tab.
            val editMode = bottomTabMode == BottomTabMode.Enhance
            val canSave = bottomTabMode == BottomTabMode.Enhance
            return "画质修复-bottomTabMode: $previousTabMode -> $bottomTabMode, isEnhanceCompareMode=$editMode(保存可点=$canSave)"
        }
    }
}
