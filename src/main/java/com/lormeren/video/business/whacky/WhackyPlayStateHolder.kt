/*
 * Holds the state for a screen that takes selected local media, optionally trims an overlong
 * video, and submits an AIGC enhance task through MultiTaskRepository, then maps the task's
 * progress stream to a four-value UiPhase. The trim path must run in order: prepareVideoTrim
 * stores the source, initVideoTrimMediaKit loads it into the shared mediaKitHelper, the drag and
 * seek calls edit the range, startVideoTrimming exports it, and the listener from
 * createVideoTrimListener reacts when the save ends. The task path is either startAigc, which
 * creates and submits a new task, or resumeExistingWhackyTask, which re-attaches to a stored one;
 * each cancels the other's job so only one collector writes phase. Both paths read and write the
 * shared WhackyPlayDefaults object, and trimMediaKitGeneration lets stale asynchronous media-kit
 * setups detect that they were superseded.
 */
package com.lormeren.video.business.whacky

import media.listeners.CompositeMediaListener
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder
import com.lormeren.video.R
import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.home.MaterialCenterVideoFile
import com.lormeren.video.business.subscription.requestFunctionAccess
import com.lormeren.video.project.multitasking.MultiTaskResult
import com.lormeren.video.cloud.CloudException
import com.lormeren.video.data.datasource.api.enhance.WhackyPlayEnhanceParams
import com.lormeren.video.data.datasource.api.enhance.WhackyPlayPreviewVideoSnapshot
import com.lormeren.video.data.datasource.api.enhance.core.EnhanceException
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.mediakit.MediaKitHelper
import com.lormeren.video.mediakit.MediaPropertyInfo
import com.lormeren.video.project.multitasking.MultiTaskRepository
import com.lormeren.video.project.multitasking.MultiTaskState
import com.lormeren.video.project.multitasking.bean.EnhanceTaskBean
import com.lormeren.video.project.multitasking.task.Task
import com.lormeren.video.utils.NetworkUtil
import com.lormeren.video.utils.PathUtils
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.konnect.logger.Logger
import logging.LoggerProvider
import media.listeners.MediaPlayerListener
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlin.jvm.internal.Ref

/**
 * `WhackyPlay` 逻辑层：选中素材、多任务 AIGC 任务、失败叠层与完成跳转的响应式状态。
 */
class WhackyPlayStateHolder(
    private val albumRepository: AlbumRepository,
    private val multiTaskRepository: MultiTaskRepository,
    private val billingRepository: BillingRepository,
) : BasicStateHolder() {

    companion object {
        /** 服务端限额类业务错误；文案放在 message 中。 */
        private const val ERROR_CODE_LIMIT_EXCEEDED = 90024
    }

    /**
     * Idle is what cancellations, lost network, denied access and trim failures return to; Loading
     * covers queued, progressing and paused tasks; Failure is set together with errorMessage;
     * Success is set together with completedTaskId.
     */
    enum class UiPhase {
        Idle, Loading, Failure, Success
    }

    /**
     * Each writable flow is internal and is exposed read-only through the paired val; internal
     * visibility also lets other classes in this module write it.
     */
    internal val _phase = MutableStateFlow(UiPhase.Idle)
    val phase: StateFlow<UiPhase> = _phase

    /** 失败态展示的主文案。 */
    internal val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage

    /** 已完成任务的 id，供跳转消费。 */
    internal val _completedTaskId = MutableStateFlow<String?>(null)
    val completedTaskId: StateFlow<String?> = _completedTaskId

    /** 默认预估完成分钟数。 */
    internal val _estimatedCompletionMinutes = MutableStateFlow(30)
    val estimatedCompletionMinutes: StateFlow<Int> = _estimatedCompletionMinutes

    /**
     * One helper serves both the trim preview player and the trim export; releaseVideoTrimMediaKit
     * destroys it only when trimMediaKitInitialized is set.
     */
    internal val mediaKitHelper = MediaKitHelper()
    /**
     * The task this holder last submitted or resumed. startAigc deletes its project before
     * submitting a new one unless it is FAILED, and progress collectors clear it on Success or
     * Failure, so a finished task is not deleted by the next submission.
     */
    private var activeTask: Task? = null
    /**
     * Chooses between the video and image default failure texts in defaultAigcFailureMessage.
     */
    private var activeInputMediaType: MediaType = MediaType.IMAGE
    /**
     * Coroutine of startAigc. startAigc and resumeExistingWhackyTask cancel both this job and
     * resumeObservationJob first, so two progress collectors never update phase at once.
     */
    private var runJob: Job? = null
    private var resumeObservationJob: Job? = null
    /**
     * Passed as onDismiss to requestFunctionAccess; it may be null.
     */
    var openSubscriptionOnQuotaBlocked: (() -> Unit)? = null

    /**
     * Must be non-null when initialization finishes, or initVideoTrimMediaKit fails the trim;
     * startVideoTrimming does nothing while it is null.
     */
    internal var trimClip: MTSpeedMediaClip? = null
    /**
     * Together with lastBoundTrimPlayerContainer, these two flags decide whether
     * initVideoTrimMediaKit returns early, releases first, or starts fresh.
     */
    internal var trimMediaKitInitialized = false
    internal var trimMediaKitInitializing = false
    // 视频裁剪状态。
    internal val _isVideoTrimShowing = MutableStateFlow(false)
    val isVideoTrimShowing: StateFlow<Boolean> = _isVideoTrimShowing
    internal val _isVideoTrimming = MutableStateFlow(false)
    val isVideoTrimming: StateFlow<Boolean> = _isVideoTrimming
    internal val _videoTrimProgress = MutableStateFlow(0f)
    val videoTrimProgress: StateFlow<Float> = _videoTrimProgress
    /**
     * Taken from the video item in prepareVideoTrim and refreshed by onRangeUpdate; it is the
     * upper bound for seekVideoTrim.
     */
    internal val _trimVideoDuration = MutableStateFlow(0L)
    val trimVideoDuration: StateFlow<Long> = _trimVideoDuration
    internal val _trimVideoPosition = MutableStateFlow(0L)
    val trimVideoPosition: StateFlow<Long> = _trimVideoPosition

    internal val _trimVideoPlaying = MutableStateFlow(false)
    val trimVideoPlaying: StateFlow<Boolean> = _trimVideoPlaying
    /**
     * Millisecond bounds of the kept range; startVideoTrimming applies them to the clip, and
     * isVideoTrimRangeValid checks their difference.
     */
    internal val _trimStart = MutableStateFlow(0L)
    val trimStart: StateFlow<Long> = _trimStart
    internal val _trimEnd = MutableStateFlow(0L)
    val trimEnd: StateFlow<Long> = _trimEnd
    /**
     * One-shot result; consumeTrimmedVideo hands it out once and clears it.
     */
    internal val _trimmedVideo = MutableStateFlow<MediaItem.VideoItem?>(null)
    val trimmedVideo: StateFlow<MediaItem.VideoItem?> = _trimmedVideo

    /**
     * Source that initVideoTrimMediaKit loads; it is kept across releases, so the same video can
     * be rebound to a new container, and it is cleared by dismissVideoTrim and reset.
     */
    private var trimSourceVideo: MediaItem.VideoItem? = null
    /**
     * Set only by startVideoTrimming; onRelease has nothing to complete while it is null.
     */
    private var trimOutputPath: String? = null
    /**
     * When true, onRelease skips the completion action even if an output path exists.
     */
    private var trimCancelRequested = false
    /**
     * Chooses which edge moveVideoTrimRange previews: the start while dragging the left handle,
     * otherwise the end.
     */
    private var isDraggingTrimLeft = true
    internal var lastBoundTrimPlayerContainer: FrameLayout? = null
    /**
     * Incremented by every release and every init. An init coroutine keeps the value it created,
     * and on completion it discards its result if the counter moved. For example, an init captures
     * 4, dismissVideoTrim runs meanwhile and makes it 5, so the finished init destroys the kit and
     * returns without marking anything initialized.
     */
    internal var trimMediaKitGeneration = 0

    /**
     * Shared exit for trim errors: it tears down the kit, hides the trim UI, and puts phase back
     * to Idle with no error message, so no failure overlay appears; the user sees only a toast.
     * Because it shows a Toast, callers on background dispatchers switch to Main first.
     */
    internal fun failVideoTrim(throwable: Throwable, messageRes: Int = R.string.error_default_message) {
        android.util.Log.e("WhackyPlay", "video trim failed", throwable)
        releaseVideoTrimMediaKit()
        _isVideoTrimming.value = false
        _isVideoTrimShowing.value = false
        _videoTrimProgress.value = 0f
        _trimVideoPlaying.value = false
        _phase.value = UiPhase.Idle
        _errorMessage.value = null
        Toast.makeText(AppContextHolder.getContext(), messageRes, Toast.LENGTH_SHORT).show()
    }

    /**
     * Can be called repeatedly. Destroy failures are logged, not thrown, and the flags are cleared
     * either way. It leaves trimClip, trimSourceVideo and the range flows alone; callers that end
     * the trim session clear those themselves.
     */
    private fun releaseVideoTrimMediaKit() {
        trimMediaKitGeneration++
        if (trimMediaKitInitialized) {
            runCatching { mediaKitHelper.destroyMediaKit() }
                .onFailure { android.util.Log.w("WhackyPlay", "destroy video trim MediaKit failed", it) }
        }
        trimMediaKitInitialized = false
        trimMediaKitInitializing = false
        lastBoundTrimPlayerContainer = null
        _trimVideoPlaying.value = false
    }

    /**
     * Releases the native player before the scope is cancelled, so a live MediaKit does not
     * outlive the holder.
     */
    override fun onCleared() {
        releaseVideoTrimMediaKit()
        super.onCleared()
    }

    /**
     * Returns false, touching no state, when the video already fits. Example: limitMs 10000 and a
     * 12000 ms video give a 0..10000 range and true; an 8000 ms video returns false. A limitMs of
     * 500 is raised to 1000 first.
     */
    fun prepareVideoTrim(video: MediaItem.VideoItem, limitMs: Long): Boolean {
        val maxDurationMs = limitMs.coerceAtLeast(1000L)
        val duration = video.duration
        if (duration <= maxDurationMs) return false
        releaseVideoTrimMediaKit()
        trimSourceVideo = video
        trimClip = null
        trimOutputPath = null
        trimCancelRequested = false
        _trimVideoDuration.value = duration
        _trimVideoPosition.value = 0L
        _trimStart.value = 0L
        _trimEnd.value = maxDurationMs.coerceAtMost(duration)
        _trimmedVideo.value = null
        _videoTrimProgress.value = 0f
        _isVideoTrimming.value = false
        _isVideoTrimShowing.value = true
        return true
    }

    /**
     * Cancels a running export before releasing the kit, so cancelSave reaches a helper that still
     * exists.
     */
    fun dismissVideoTrim() {
        val wasTrimming = _isVideoTrimming.value
        if (wasTrimming) cancelVideoTrimming()
        releaseVideoTrimMediaKit()
        trimSourceVideo = null
        trimClip = null
        trimOutputPath = null
        // Keeps the cancel mark only when an export was running, so a late onRelease from that
        // export does not publish a trimmed video.
        trimCancelRequested = wasTrimming
        _isVideoTrimShowing.value = false
        _isVideoTrimming.value = false
        _videoTrimProgress.value = 0f
        _trimVideoPlaying.value = false
        _trimmedVideo.value = null
    }

    /**
     * Releases the kit, because once the result is taken the trim screen has no more use for the
     * player.
     */
    fun consumeTrimmedVideo(): MediaItem.VideoItem? {
        val trimmed = _trimmedVideo.value
        _trimmedVideo.value = null
        releaseVideoTrimMediaKit()
        return trimmed
    }

    /**
     * Handles three cases: the same container while already set up or setting up is a no-op; a
     * different container first releases the old kit, which also invalidates any in-flight init;
     * otherwise a new init starts.
     */
    fun initVideoTrimMediaKit(adapter: CompositeMediaListener, playerContainer: FrameLayout) {
        if ((trimMediaKitInitialized || trimMediaKitInitializing) && lastBoundTrimPlayerContainer == playerContainer) {
            return
        }
        if (trimMediaKitInitialized || trimMediaKitInitializing) {
            releaseVideoTrimMediaKit()
        }
        // Without an earlier prepareVideoTrim there is nothing to load. The function returns
        // before the container or flags are recorded, so a later call can still bind.
        val sourceVideo = trimSourceVideo ?: return
        lastBoundTrimPlayerContainer = playerContainer
        trimMediaKitInitializing = true
        // The captured generation identifies this attempt to the checks after execute.
        val generation = ++trimMediaKitGeneration
        viewModelScope.launch(Dispatchers.Main) {
            try {
                // Probes the source, starts the player with the trim listener and binds trimClip.
                TrimMediaKitInitializer(generation, this@WhackyPlayStateHolder, playerContainer, adapter, sourceVideo).execute()

                // 初始化期间已被释放或换绑容器时，丢弃本次结果
                if (generation != trimMediaKitGeneration || lastBoundTrimPlayerContainer !== playerContainer) {
                    runCatching { mediaKitHelper.destroyMediaKit() }
                    trimClip = null
                    trimMediaKitInitialized = false
                    trimMediaKitInitializing = false
                    return@launch
                }

                // Reaching this point with no clip throws into the catch below, which reports it
                // through failVideoTrim.
                if (trimClip == null) {
                    throw IllegalStateException("initMediaKit null")
                }
                trimMediaKitInitialized = true
                trimMediaKitInitializing = false
                // Repairs an empty range. For example, if both bounds are 0, the end becomes the
                // full duration.
                if (_trimEnd.value <= _trimStart.value) {
                    _trimEnd.value = _trimVideoDuration.value.coerceAtLeast(_trimStart.value)
                }
                // Opens the preview on the first kept frame.
                seekVideoTrim(_trimStart.value)
            } catch (throwable: Throwable) {
                // Only the current attempt reports a failure; errors from superseded attempts are
                // dropped without a toast.
                if (generation == trimMediaKitGeneration) {
                    releaseVideoTrimMediaKit()
                    failVideoTrim(throwable)
                }
            }
        }
    }

    /**
     * Relies on _trimVideoPlaying, which onStatusChanged keeps up to date; this call does not
     * change the flag itself.
     */
    fun toggleVideoTrimPlayback() {
        if (_trimVideoPlaying.value) mediaKitHelper.pausePlayback() else mediaKitHelper.startPlayback()
    }

    /**
     * Clamps into 0..duration. With an 8000 ms duration, -200 seeks to 0 and 9000 seeks to 8000.
     */
    fun seekVideoTrim(positionMs: Long) {
        val clamped = positionMs.coerceIn(0L, _trimVideoDuration.value.coerceAtLeast(0L))
        mediaKitHelper.seekPlayer(clamped)
        _trimVideoPosition.value = clamped
    }

    /**
     * Starts a drag, which is expected as startMoveVideoTrimRange, then any number of
     * moveVideoTrimRange calls, then endMoveVideoTrimRange. Playback pauses so frames do not
     * advance under the scrubbing.
     */
    fun startMoveVideoTrimRange(isLeft: Boolean) {
        mediaKitHelper.pausePlayback()
        mediaKitHelper.beginSeek()
        isDraggingTrimLeft = isLeft
    }

    /**
     * Stores the bounds as given, without ordering or length checks; isVideoTrimRangeValid checks
     * them later. Dragging the left edge to 2500 previews 2500, and dragging the right edge
     * previews the new end.
     */
    fun moveVideoTrimRange(start: Long, end: Long) {
        _trimStart.value = start
        _trimEnd.value = end
        val previewMs = if (isDraggingTrimLeft) start else end
        _trimVideoPosition.value = previewMs
        mediaKitHelper.moveSeek(previewMs)
    }

    /**
     * Finishes the seek at the final value of the dragged edge.
     */
    fun endMoveVideoTrimRange(isLeft: Boolean) {
        mediaKitHelper.endSeek(if (isLeft) _trimStart.value else _trimEnd.value)
    }

    /**
     * The length must be between 1 s and the limit, inclusive. With limit 10000: range 2000..11500
     * (9500) is valid, 500 ms is not, and 10500 ms is not.
     */
    fun isVideoTrimRangeValid(limitMs: Long): Boolean {
        val requiredRange = limitMs.coerceAtLeast(1000L)
        val rangeMs = _trimEnd.value - _trimStart.value
        return rangeMs in 1000L..requiredRange
    }

    /**
     * Returns early while an export is running or there is no clip. Success is not handled here:
     * the listener's onRelease finishes it. Only a false result or an exception from saveVideo
     * reaches failVideoTrim.
     */
    fun startVideoTrimming() {
        if (_isVideoTrimming.value || mediaKitHelper.isSaving()) return
        val currentClip = trimClip ?: return
        val outputPath = PathUtils.getVideoCachePath("_whacky_trim")
        val trimDirectory = File(outputPath).parentFile
        // Ensures the cache folder exists; a path with no parent skips this.
        trimDirectory?.mkdirs()
        trimOutputPath = outputPath
        trimCancelRequested = false
        _videoTrimProgress.value = 0f
        _isVideoTrimming.value = true
        mediaKitHelper.pausePlayback()
        // Reapplies the current range to the clip and refreshes it before saving, so the export
        // uses the bounds shown on screen.
        mediaKitHelper.resetClip(currentClip)
        mediaKitHelper.setClipTrimRange(currentClip, _trimStart.value, _trimEnd.value)
        mediaKitHelper.refreshClip(currentClip)
        viewModelScope.launch(Dispatchers.Default) {
            val saveResult = runCatching { mediaKitHelper.saveVideo(outputPath, null) }
            // getOrDefault maps a thrown save error to false, so both cases take the same failure
            // route.
            if (!saveResult.getOrDefault(false)) {
                withContext(Dispatchers.Main) {
                    failVideoTrim(IllegalStateException("video trim save failed"))
                }
            }
        }
    }

    /**
     * Sets the cancel mark before cancelSave, so any onRelease that follows skips completion.
     */
    fun cancelVideoTrimming() {
        if (!_isVideoTrimming.value) return
        trimCancelRequested = true
        mediaKitHelper.cancelSave()
        _isVideoTrimming.value = false
        _videoTrimProgress.value = 0f
    }

    /** 取消内存中的任务观察与流程，不删除已提交的任务。 */
    fun reset() {
        // Also ends any trim session, so reset leaves no player alive.
        releaseVideoTrimMediaKit()
        runJob?.cancel()
        runJob = null
        resumeObservationJob?.cancel()
        resumeObservationJob = null
        activeTask = null
        activeInputMediaType = MediaType.IMAGE
        _phase.value = UiPhase.Idle
        _errorMessage.value = null
        _completedTaskId.value = null
        _estimatedCompletionMinutes.value = 30
        trimCancelRequested = false
        trimSourceVideo = null
        trimClip = null
        trimOutputPath = null
        _isVideoTrimShowing.value = false
        _isVideoTrimming.value = false
        _videoTrimProgress.value = 0f
        _trimVideoPlaying.value = false
        _trimmedVideo.value = null
        // Of the shared defaults, only lastError and isPremium are cleared; currentPlayId,
        // currentSource and the other fields keep their values.
        WhackyPlayDefaults.lastError = null
        WhackyPlayDefaults.isPremium = false
    }

    /**
     * Closing the failure overlay is a full reset, which also clears any trim session and the two
     * defaults above.
     */
    fun dismissFailureOverlay() {
        reset()
    }

    fun clearAlbumSelection() {
        albumRepository.clearSelection()
    }

    /**
     * Stops only phase updates from a resumed task. runJob and activeTask stay, so the next
     * startAigc still sees that task and deletes its project unless it failed.
     */
    fun releaseResumeTaskBindingForNewPick() {
        resumeObservationJob?.cancel()
        resumeObservationJob = null
    }

    /**
     * Both jobs are cancelled before the lookups, so an earlier observation stops even when the
     * task is missing, is not WhackyPlay, or has no play id, in which case the function returns
     * silently.
     */
    fun resumeExistingWhackyTask(taskId: String) {
        runJob?.cancel()
        runJob = null
        resumeObservationJob?.cancel()
        resumeObservationJob = null

        val task = multiTaskRepository.findTaskById(taskId) ?: return
        val bean = task.taskBean as? EnhanceTaskBean ?: return
        val enhanceParams = bean.enhanceRequestParams ?: return
        if (enhanceParams.enhanceType != EnhanceType.WhackyPlay) return
        val whackyParams = enhanceParams.enhanceParams as? WhackyPlayEnhanceParams ?: return
        val playId = whackyParams.materialAigcParamsJson?.takeIf { it.isNotBlank() } ?: return

        activeTask = task
        // A task without media info is treated as image input when choosing failure texts.
        activeInputMediaType = bean.mediaMsg?.mediaType ?: MediaType.IMAGE
        _errorMessage.value = null
        _completedTaskId.value = null
        _estimatedCompletionMinutes.value = 30
        WhackyPlayDefaults.currentPlayId = playId
        // Prefers the stored effect name, then the media file name, and otherwise keeps the
        // current value.
        WhackyPlayDefaults.currentSource = whackyParams.effectName?.takeIf { it.isNotBlank() }
            ?: bean.mediaMsg?.name?.takeIf { it.isNotBlank() }
            ?: WhackyPlayDefaults.currentSource
        // Copies the stored params into the shared defaults under the field names used here:
        // trimDurationMs takes effectId, maxDuration takes creditCost floored at 0, defaultCount
        // takes videoDurationLimitSec through positiveOrDefault, lastError takes the media source
        // path, and pendingTag takes the cover URL.
        WhackyPlayDefaults.trimDurationMs = whackyParams.effectId
        WhackyPlayDefaults.maxDuration = whackyParams.creditCost.coerceAtLeast(0)
        // Unknown gateway values are dropped, and an empty result falls back to Picture. For
        // example, values that all fail fromGatewayValue yield {Picture}.
        WhackyPlayDefaults.sceneTypes = whackyParams.sceneTypes
            .mapNotNull { WhackyPlaySceneType.fromGatewayValue(it) }
            .toSet()
            .ifEmpty { setOf(WhackyPlaySceneType.Picture) }
        WhackyPlayDefaults.defaultCount = WhackyUtils.positiveOrDefault(whackyParams.videoDurationLimitSec)
        WhackyPlayDefaults.lastError = bean.mediaMsg?.sourcePath?.takeIf { it.isNotBlank() }
        WhackyPlayDefaults.pendingTag = whackyParams.coverImageUrl?.takeIf { it.isNotBlank() }
        // A preview video with a blank URL is treated as absent, which leaves selectedItem null.
        WhackyPlayDefaults.selectedItem = whackyParams.previewVideo?.takeIf { it.url.isNotBlank() }?.let {
            MaterialCenterVideoFile(
                url = it.url,
                name = it.name,
                bgColor = it.bgColor,
                width = it.width,
                height = it.height,
                durationSec = it.durationSec,
                sizeBytes = it.sizeBytes,
                md5 = it.md5,
                createTimeUnix = it.createTimeUnix,
            )
        }
        // Counts the stored image paths, with a minimum of 1. A video task with no image paths
        // gives 1.
        WhackyPlayDefaults.currentPage = whackyParams.imagePaths.size.coerceAtLeast(1)

        // Sets the phase from the stored state before the first progress emission; any state not
        // listed stays Idle until the flow emits.
        when (bean.state) {
            MultiTaskState.FAILED -> {
                _phase.value = UiPhase.Failure
                _errorMessage.value = defaultAigcFailureMessage()
            }

            MultiTaskState.WAITING,
            MultiTaskState.PROGRESSING,
            MultiTaskState.PAUSE,
            -> _phase.value = UiPhase.Loading

            else -> _phase.value = UiPhase.Idle
        }

        // Each emission goes to the resume collector first and then updates the phase. Success
        // reports the taskId that was passed in.
        resumeObservationJob = viewModelScope.launch {
            val resumeCollector = ResumeTaskCollector(Ref.BooleanRef(), taskId, this@WhackyPlayStateHolder, task, whackyParams)
            task.progress.onEach { resumeCollector.emit(it) }.collect {
                when (it) {
                    is MultiTaskResult.Queued,
                    is MultiTaskResult.Progress,
                    is MultiTaskResult.Paused,
                    -> _phase.value = UiPhase.Loading

                    is MultiTaskResult.Success -> {
                        // Clearing activeTask on a terminal result keeps the next startAigc from
                        // deleting this finished project.
                        activeTask = null
                        _phase.value = UiPhase.Success
                        _completedTaskId.value = taskId
                        _errorMessage.value = null
                    }

                    is MultiTaskResult.Failure -> {
                        activeTask = null
                        _phase.value = UiPhase.Failure
                        _errorMessage.value = userFacingAigcFailureMessage(it.exception)
                        _completedTaskId.value = null
                    }

                    else -> Unit
                }
            }
        }
    }

    /** 是否仍在观察可续接的 Whacky 任务。 */
    fun isResumeTaskObservationActive(): Boolean =
        resumeObservationJob?.isActive == true

    /**
     * Returns null when the single selection is not a video or has neither a usable uri nor a
     * path.
     */
    fun resolveSelectedVideo(): Pair<MediaItem.VideoItem, String>? {
        val video = albumRepository.selectedMediaFlow.value as? MediaItem.VideoItem ?: return null
        val path = video.toLocalPathOrNull() ?: return null
        return video to path
    }

    suspend fun resolveSelectedImagePath(): String? =
        (albumRepository.selectedMediaFlow.value as? MediaItem.ImageItem)?.toLocalPathOrNull()

    /**
     * Prefers the multi-selection and falls back to the single selection only when no image in it
     * resolves. For example, an empty multi-select with one selected image yields that image's
     * path.
     */
    suspend fun resolveSelectedImagePaths(): List<String> {
        val images = albumRepository.selectedMediasFlow.value
            .filterIsInstance<MediaItem.ImageItem>()
        val paths = images.mapNotNull { it.toLocalPathOrNull() }
        if (paths.isNotEmpty()) return paths

        return listOfNotNull(resolveSelectedImagePath())
    }

    /**
     * One-shot: the first call returns the id and later calls return null until another Success.
     */
    fun consumeNavigationTaskId(): String? = _completedTaskId.value.also { _completedTaskId.value = null }

    /** 优先使用非空的 uri，否则使用非空的文件路径。 */
    private fun MediaItem.ImageItem.toLocalPathOrNull(): String? {
        // The returned string can be a uri rather than a file path. For example, an empty uri with
        // path "/storage/a.jpg" gives the path, and a blank uri with a blank path gives null.
        uri.takeIf { it != Uri.EMPTY }?.toString()?.takeIf { it.isNotBlank() }?.let { return it }
        return path.takeIf { it.isNotBlank() }
    }

    /**
     * Uses the same uri-then-path rule as the image variant.
     */
    private fun MediaItem.VideoItem.toLocalPathOrNull(): String? {
        uri.takeIf { it != Uri.EMPTY }?.toString()?.takeIf { it.isNotBlank() }?.let { return it }
        return path.takeIf { it.isNotBlank() }
    }

    /**
     * @param localMediaPaths 本地媒体路径；空白路径会被忽略
     * @param materialAigcParamsJson 素材的 AIGC 参数 JSON
     * @param effectId 素材特效 id
     */
    fun startAigc(
        localMediaPaths: List<String>,
        inputMediaType: MediaType = MediaType.IMAGE,
        inputVideo: MediaItem.VideoItem? = null,
        materialAigcParamsJson: String,
        effectId: Long,
        creditCost: Int,
        memeIdForDayu: String,
        categoryIdForDayu: String,
    ) {
        // Blank entries are dropped, so ["", "a.jpg"] becomes ["a.jpg"]; if nothing remains, no
        // state changes.
        val paths = localMediaPaths.filter { it.isNotBlank() }
        if (paths.isEmpty()) return

        resumeObservationJob?.cancel()
        resumeObservationJob = null

        runJob?.cancel()
        runJob = null
        // Replacing a task removes the previous project unless it failed; for example, an old
        // PROGRESSING task is deleted, while a FAILED one stays listed.
        val oldTask = activeTask
        val oldTaskName = oldTask?.title
        val oldTaskState = oldTask?.taskBean?.state
        activeTask = null
        if (oldTaskName != null && oldTaskState != MultiTaskState.FAILED) {
            multiTaskRepository.deleteProject(oldTaskName)
        }
        WhackyPlayDefaults.lastError = null
        activeInputMediaType = inputMediaType
        _errorMessage.value = null
        _completedTaskId.value = null
        _estimatedCompletionMinutes.value = 30
        // Loading is set before the coroutine starts so the UI reacts at once; every early exit
        // below sets Idle or Failure again.
        _phase.value = UiPhase.Loading

        runJob = viewModelScope.launch {
            if (!NetworkUtil.isNetworkEnable(AppContextHolder.getContext())) {
                NetworkUtil.showNetworkErrorToast(AppContextHolder.getContext())
                _phase.value = UiPhase.Idle
                return@launch
            }
            // The first subscription value read is passed as forceRefresh for the access check.
            val isPremium = billingRepository.subscriberStatus.first()
            var posthogSubscribed: Boolean? = null
            var posthogUsage: CloudFunctionUsage? = null
            // The two callbacks capture the subscription flag and usage into locals, which are
            // later copied into taskExtra.
            val canGenerate = requestFunctionAccess(
                functionCode = "ai_video_v2",
                forceRefresh = isPremium,
                onDismiss = openSubscriptionOnQuotaBlocked,
                freeCount = creditCost.coerceAtLeast(0),
                callback = { posthogSubscribed = it },
                analyticsCallback = { posthogUsage = it },
            )
            if (!canGenerate) {
                _phase.value = UiPhase.Idle
                return@launch
            }

            // Preparation runs on IO; a failure shows the default text for the input type, which
            // activeInputMediaType already reflects.
            val preparedPaths = runCatching {
                withContext(Dispatchers.IO) {
                    resolveSourcePaths(inputMediaType, paths)
                }
            }.getOrElse { throwable ->
                android.util.Log.e("WhackyPlay", "prepare media failed, source=$paths", throwable)
                _phase.value = UiPhase.Failure
                _errorMessage.value = defaultAigcFailureMessage()
                return@launch
            }

            val targetSavePath = if (inputMediaType == MediaType.VIDEO) {
                PathUtils.getVideoCachePath("_whacky")
            } else {
                PathUtils.getImageCachePath(suffix = "_whacky")
            }

            // The first prepared path is the task's source; imagePaths is filled only for image
            // input and is empty for video.
            val taskBean = EnhanceTaskBean(
                sourcePath = preparedPaths.first(),
                enhanceType = EnhanceType.WhackyPlay,
                enhanceParams = WhackyPlayEnhanceParams(
                    materialAigcParamsJson = materialAigcParamsJson,
                    effectName = WhackyPlayDefaults.currentSource
                        ?.takeIf { it.isNotBlank() },
                    effectId = effectId,
                    creditCost = creditCost.coerceAtLeast(0),
                    sceneTypes = WhackyPlayDefaults.sceneTypes.map { it.gatewayValue },
                    videoDurationLimitSec = WhackyUtils.positiveOrDefault(WhackyPlayDefaults.defaultCount),
                    materialCenterId = memeIdForDayu.toLongOrNull() ?: 0L,
                    categoryId = categoryIdForDayu.takeIf { it.isNotBlank() },
                    coverImageUrl = WhackyPlayDefaults.pendingTag?.takeIf { it.isNotBlank() },
                    previewVideo = WhackyPlayDefaults.selectedItem?.let { item ->
                        WhackyPlayPreviewVideoSnapshot(
                            url = item.url,
                            name = item.name,
                            bgColor = item.bgColor,
                            width = item.width,
                            height = item.height,
                            durationSec = item.durationSec,
                            sizeBytes = item.sizeBytes,
                            md5 = item.md5,
                            createTimeUnix = item.createTimeUnix,
                        )
                    },
                    imagePaths = preparedPaths.takeIf { inputMediaType == MediaType.IMAGE }.orEmpty(),
                ),
                downloadPath = targetSavePath,
                mediaType = inputMediaType,
            )
            taskBean.taskExtra.isSubscribed = posthogSubscribed
            taskBean.taskExtra.usage = posthogUsage
            // The file size prefers the prepared file's length, then the picked item's size, then
            // 0. An unreadable file of length 0 with a 5 MB item records 5 MB.
            if (inputMediaType == MediaType.VIDEO) {
                taskBean.mediaMsg?.fileSize = File(preparedPaths.first()).length()
                    .takeIf { it > 0L } ?: inputVideo?.size ?: 0L
                taskBean.mediaMsg?.width = inputVideo?.width ?: 0
                taskBean.mediaMsg?.height = inputVideo?.height ?: 0
                taskBean.mediaMsg?.duration = inputVideo?.duration ?: 0L
            }
            WhackyPlayDefaults.currentSource?.takeIf { it.isNotBlank() }?.let {
                taskBean.mediaMsg?.name = it
            }

            Logger.debug(LoggerProvider.getLogger(), "MultiTaskRepository") { "createTask" }
            // activeTask is set only after submission, so cancelling before this point leaves no
            // project for the next startAigc to delete.
            val task = multiTaskRepository.createTask(taskBean)
            multiTaskRepository.submitTask(task)
            activeTask = task

            val startCollector = StartAigcCollector(Ref.BooleanRef(), memeIdForDayu, this@WhackyPlayStateHolder, task, categoryIdForDayu)
            task.progress.onEach { startCollector.emit(it) }.collect {
                when (it) {
                    is MultiTaskResult.Queued,
                    is MultiTaskResult.Progress,
                    is MultiTaskResult.Paused,
                    -> _phase.value = UiPhase.Loading

                    is MultiTaskResult.Success -> {
                        // The completed id comes from the task bean and can be null.
                        activeTask = null
                        _completedTaskId.value = task.taskBean?.taskId
                        _phase.value = UiPhase.Success
                        _errorMessage.value = null
                    }

                    is MultiTaskResult.Failure -> {
                        activeTask = null
                        _phase.value = UiPhase.Failure
                        _errorMessage.value = userFacingAigcFailureMessage(it.exception)
                        _completedTaskId.value = null
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Listener for the trim player; info supplies the duration when a range update reports none.
     */
    internal fun createVideoTrimListener(info: MediaPropertyInfo) = object : MediaPlayerListener {
        override fun onLoop() {}

        override fun onError(type: Int, code1: Long, code2: Int, msg: String?) {}

        override fun onVideoSizeChanged(width: Int, height: Int) {
            failVideoTrim(IllegalStateException("trim failed type=$width code=$height"))
        }

        // Loops the preview inside the range. With trimEnd 10000, a position of 10020 seeks back
        // to trimStart and plays, but not during an export or after the trim UI is hidden.
        override fun onRangeUpdate(position: Long, duration: Long, start: Long, id: Long) {
            _trimVideoDuration.value = if (duration > 0L) duration else info.duration
            _trimVideoPosition.value = position
            // 预览播放到裁剪终点时回到起点循环播放
            if (_isVideoTrimShowing.value && !_isVideoTrimming.value && position >= _trimEnd.value) {
                seekVideoTrim(_trimStart.value)
                mediaKitHelper.startPlayback()
            }
        }

        // Converts the pair into 0..1 export progress. For example, 300 and 1200 give 0.25; a
        // non-positive second value gives 0.
        override fun onSeekComplete(rate: Long, timeMs: Long) {
            _videoTrimProgress.value = if (timeMs > 0L) {
                (rate.toFloat() / timeMs.toFloat()).coerceIn(0f, 1f)
            } else {
                0f
            }
        }

        // Marks the save as ended first, then runs completion only when an export path was set and
        // no cancel was requested.
        override fun onRelease() {
            mediaKitHelper.onSaveEnded()
            val outputPath = trimOutputPath ?: return
            if (trimCancelRequested) return
            viewModelScope.launch { TrimSaveCompleteAction(outputPath, this@WhackyPlayStateHolder).execute() }
        }

        // Clears the exporting flag and its progress.
        override fun onStop() {
            _isVideoTrimming.value = false
            _videoTrimProgress.value = 0f
        }

        // The playing flag is true only for the on-start status. On completion while the trim UI
        // is showing, it seeks back to the range start without resuming playback.
        override fun onStatusChanged(newStatus: MTMediaPlayerStatus?) {
            _trimVideoPlaying.value = newStatus == MTMediaPlayerStatus.MTMediaPlayerStatusOnStart
            if (newStatus == MTMediaPlayerStatus.MTMediaPlayerStatusOnComplete && _isVideoTrimShowing.value) {
                seekVideoTrim(_trimStart.value)
            }
        }

        override fun onSeekStart(time: Long, seq: Long) {}

        override fun onProgress(progress: Long, size: Long, duration: Long) {}

        override fun onPause2() {}

        override fun onEnd() {}

        override fun onBodyDetectProgress(speed: Float) {}

        override fun onTip(degree: Int) {}

        override fun onVolumeChanged(volume: Float, mute: Boolean) {}

        override fun onResolutionChanged(width: Int, height: Int) {}

        override fun onRenderSizeChanged(width: Int, height: Int) {}

        override fun onSampleInfo(timestamp: Int, scenarioId: Int, pts: Long) {}

        override fun onBodyInfo(bodyInfos: ArrayList<app.body.BodyInfo>) {}

        override fun onFrame(traceId: Long, bitmap: Bitmap?) {}

        override fun onSnapshot(traceId: Long, bitmap: Bitmap?) {}

        override fun onStart() {}

        override fun onReset() {}
    }

    /**
     * 按输入媒体类型返回默认失败文案。
     */
    private fun defaultAigcFailureMessage(): String =
        AppContextHolder.getContext().getString(
            if (activeInputMediaType == MediaType.VIDEO) {
                // Video input gets this text; every other input type gets the image variant.
                R.string.lormeren_errors_default_message
            } else {
                R.string.lormeren_errors_default_message_image
            },
        )

    /** 沿异常链查找限额错误并使用其服务端文案，否则返回默认文案。 */
    internal fun userFacingAigcFailureMessage(throwable: Throwable?): String {
        // Walks the cause chain and returns the server text of the first limit-exceeded
        // EnhanceException or CloudException. For example, a RuntimeException caused by such an
        // exception with a non-blank message returns that message; a blank message, other codes or
        // an empty chain give the default.
        val fallback = defaultAigcFailureMessage()
        var current: Throwable? = throwable
        while (current != null) {
            when (current) {
                is EnhanceException -> {
                    if (current.errorCode == ERROR_CODE_LIMIT_EXCEEDED) {
                        return current.message?.takeIf { it.isNotBlank() } ?: fallback
                    }
                }

                is CloudException -> {
                    if (current.errorCode == ERROR_CODE_LIMIT_EXCEEDED) {
                        return current.message?.takeIf { it.isNotBlank() } ?: fallback
                    }
                }
            }
            current = current.cause
        }
        return fallback
    }
}
