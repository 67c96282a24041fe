/*
 * Sends a picked photo or video to a cloud watermark-removal service, then lets the user compare,
 * trim and export the result. initMediaKit reads the first album item and its properties and
 * builds the player. Media longer than DURATION_LIMIT opens the trim UI; anything else gets its
 * timeline built and removeWatermark started at once. removeWatermark turns repository statuses
 * into doCloudProgress and loadingProgressState, and on success stores newMediaPath and calls
 * removeWatermarkVideo, which pairs the original clip with the processed one for comparison.
 * Trimming writes a cut copy whose path lands in clipFilePath, and export writes newMediaPath to
 * the gallery and publishes a SaveData.
 */
package com.lormeren.video.business.rmwatermark.video

import tracking.AnalyticsContext
import android.content.Context
import android.net.Uri
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder
import com.lormeren.video.business.rmwatermark.RemoveWatermarkStateHolder
import com.lormeren.video.business.save.SaveData
import com.lormeren.video.composable.SelectedState
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.data.repository.rmwatermark.RemoveWatermarkRepository
import com.lormeren.video.data.repository.rmwatermark.RemoveWatermarkStatus
import com.lormeren.video.mediakit.IPlayerListener
import com.lormeren.video.mediakit.MatrixBox
import com.lormeren.video.mediakit.MediaKitConfig
import com.lormeren.video.mediakit.MediaKitHelper
import com.lormeren.video.mediakit.MediaPropertyInfo
import com.lormeren.video.mediakit.RotateType
import com.lormeren.video.utils.MatrixUtils
import com.lormeren.video.utils.MediaSaver
import com.lormeren.video.utils.MediaScanUtil
import com.lormeren.video.utils.NetworkUtil
import com.lormeren.video.utils.PathUtils
import com.renvozo.library.mtmediakit.model.MusicValue
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTPhotoClip
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTVideoClip
import com.renvozo.library.mtmediakit.utils.MVEditorTool
import com.renvozo.library.mtmediakit.widget.RepairCompareEdit
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.arch.core.data.datasource.media.MediaType
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder
import com.lormeren.video.mediakit.MediaType as LormerenMediaType
import app.config.getConfigModule
import di.repositoryScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import logging.getLogger
import media.listeners.CompositeMediaListener
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import analytics.getAnalytics
import java.io.File
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CancellationException

class VideoRemoveWatermarkStateHolder(
    private val editingRepository: EditingRepository
) : RemoveWatermarkStateHolder() {

    companion object {
        const val TAG = "RemoveWatermark"

        // The holder's only lazy initializer that captures it (autoretouch SwitchFunction0 case 3).
        fun runAction(holder: VideoRemoveWatermarkStateHolder): RemoveWatermarkRepository = holder.repository

        /**
         * Builds the error line logged by removeWatermarkVideo when the current clip or the
         * processed clip cannot be made; it reads the holder's private clip and its result path.
         */
        @JvmStatic
        fun removeWatermarkFailureMessage(holder: VideoRemoveWatermarkStateHolder): String =
            "removeWatermarkVideo failed:${holder.currentClip}  ${holder.newMediaPath}"

        // The event that analyseHintClick and analyseHintImpression fill.
        fun configureAnalyticsEvent(builder: AnalyticsEventBuilder) {
            builder.addStringParam("page_name", "AI去水印")
        }
        /**
         * Checkpoints for doCloudProgress on a 0 to 100 scale: 1 when the first status arrives, 34
         * while no result exists, the timer creeps up to 66, 99 once a result path appears and 100
         * when it is stored.
         */
        private const val UPLOAD_PROGRESS = 34
        private const val PROCESS_PROGRESS = 66
        private const val DOWNLOAD_PROGRESS = 99
        private const val START_PROGRESS = 1
        private const val FINISH_PROGRESS = 100
        /**
         * Limit in milliseconds above which a video must be trimmed before removal; it is also the
         * default trim end.
         */
        const val DURATION_LIMIT = 60_000L

    }

    /**
     * Resolved lazily through Koin with the repository scope as parameter. The selectMedia
     * initializer below reads it during construction, so it is in fact created then.
     */
    internal val repository: RemoveWatermarkRepository by lazy {
        get<RemoveWatermarkRepository> { parametersOf(repositoryScope()) }
    }

    /**
     * Shares the repository's filtered album flow only while something collects it, and holds null
     * until the first item arrives.
     */
    var selectMedia: StateFlow<MediaItem?> =
        repository.filteredAlbums.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), null)
    /**
     * Set from the first album item in initMediaKit; whether it is an ImageItem or a VideoItem
     * chooses between image and video handling throughout.
     */
    internal var originMedia: MediaItem? = null
    /**
     * Path of the trimmed copy written by saveTrimVideo; when non-empty, initMediaKit takes the
     * media duration from this file instead of the original.
     */
    internal var clipFilePath: String? = null
    val loadingProgressState = MutableStateFlow<State>(State.Idle)
    enum class State{
        Idle, Progressing, Success, Failure, Canceled
    }

    /**
     * Trim selection in milliseconds. It starts as 0..DURATION_LIMIT, so the first minute is
     * preselected; moveTrimRange writes the backing flows.
     */
    inner class TrimParams {
        val _startPos = MutableStateFlow(0L)
        val startPos: StateFlow<Long> = _startPos
        val _endPos = MutableStateFlow(DURATION_LIMIT)
        val endPos: StateFlow<Long> = _endPos
    }
    val trimParams = TrimParams()

    // 滑块是否是左边的
    private var isDragLeftBar = true

    internal val _isVideoTrimShowing = MutableStateFlow(false)
    val isVideoTrimShowing: StateFlow<Boolean> = _isVideoTrimShowing

    /**
     * Set by pauseSaving when a trim save is interrupted and cleared by resumeSaving, which
     * restarts the save at most once.
     */
    private var continueSave = false

    val _isVideoTrimming = MutableStateFlow(false)
    val isVideoTrimming: StateFlow<Boolean> = _isVideoTrimming

    val _saveProgress = MutableStateFlow(0f)
    val saveProgress: StateFlow<Float> = _saveProgress

    val _doCloudProgress = MutableStateFlow(0)
    val doCloudProgress: StateFlow<Int> = _doCloudProgress

    /**
     * A single timer thread runs the per-second progress task of removeWatermark; onCleared
     * cancels it.
     */
    internal val timer by lazy { Timer() }

    /**
     * Becomes true only through forceEnd.
     */
    val isForceEnd = MutableLiveData(false)

    /**
     * Result path of the cloud removal. It stays empty until a Success status arrives; while
     * empty, createClip returns null for it, so removeWatermarkVideo stops early.
     */
    internal var newMediaPath: String = ""

    val _videoCurrPos = MutableStateFlow(0L)
    val videoCurrPos: StateFlow<Long> = _videoCurrPos

    private val _videoDuration = MutableStateFlow(0L)
    val videoDuration: StateFlow<Long> = _videoDuration

    internal val _isPlaying = MutableStateFlow(false)
    /**
     * The property's default getter would compile to isPlaying(), the same JVM signature as the
     * isPlaying() function below, so the getter is renamed.
     */
    @get:JvmName("getIsPlaying")
    val isPlaying: StateFlow<Boolean> = _isPlaying

    /**
     * Null means no tip is shown; hideTips resets it.
     */
    val _showTips = MutableStateFlow<Int?>(null)
    val showTips: StateFlow<Int?> = _showTips

    private val _showUnSaveDialog = MutableStateFlow(false)
    val showUnSaveDialog: StateFlow<Boolean> = _showUnSaveDialog

    private val _selectedState = MutableStateFlow(SelectedState.Left)
    val selectedState: StateFlow<SelectedState> = _selectedState

    /**
     * Default 1920x1080 output. initMediaKit replaces it with the media's real size and the given
     * background colour, and createClip and export read whichever config is current.
     */
    private var mediaKitConfig =
        MediaKitConfig(
            1920,
            1080,
            0,
            "#00000000",
            null,
            null,
            false
        )

    private var mediaPropertyInfo: MediaPropertyInfo? = null

    /**
     * Created on first use and set up once before it is returned.
     */
    internal val mediaKitHelper by lazy {
        MediaKitHelper().apply {
            getConfigModule()
            setup()
        }
    }

    /**
     * Set by startTrimming. Together with the helper's saving flag it makes isTrimming true, which
     * blocks a second start.
     */
    var inTrimProcessing = false

    /**
     * Posts to the main dispatcher because LiveData.value may only be set on the main thread.
     */
    internal fun forceEnd() {
        viewModelScope.launch(Dispatchers.Main) {
            isForceEnd.value = true
        }
    }

    private var currentClip: MTSpeedMediaClip? = null

    /**
     * Prefers the built clip's path and falls back to the album item's path, so the original file
     * is used before any timeline exists.
     */
    private val currentMediaPath: String? get() {
        return if (currentClip != null && currentClip?.path?.isNotEmpty() == true) {
            currentClip?.path
        } else {
            originMedia?.path
        }
    }

    val exportedEvent = MutableLiveData(false)

    private var saveData: SaveData? = null

    internal val _showMediaImageCover = MutableStateFlow(true)
    val showMediaImageCover: StateFlow<Boolean> = _showMediaImageCover

    /**
     * Hands saveData to the editing repository and fires exportedEvent only when its URI has a
     * path. The creation event is logged even when saveData is null; for images both duration
     * params are 0, and the video and picture counts swap.
     */
    private fun onExported(){
        viewModelScope.launch {
            saveData?.let {
                if (it.saveUri.path != null) {
                    editingRepository.saveController = saveData
                    exportedEvent.value = true
                }
            }
            AppContextHolder.getAnalytics().logEvent("ig_video_create") {
                val isVideo = originMedia is MediaItem.VideoItem
                // The current time in milliseconds stands in as the id.
                addLongParam(System.currentTimeMillis(), "video_id")
                addStringParam("from", "")
                addLongParam(
                    if (isVideo) mediaKitHelper.mainTrackDuration else 0L,
                    "save_time"
                )
                addLongParam(
                    if (isVideo) mediaKitHelper.mainTrackDuration else 0L,
                    "media_time"
                )
                addIntParam(if (isVideo) 1 else 0, "video_number")
                addIntParam(if (isVideo) 0 else 1, "picture_number")
                addStringParam("resolution", "1080p")
                addIntParam(0, "screen_type")
                addIntParam(2, "category")
                addStringParam("position", AnalyticsContext.HOME)
                addStringParam("edit_func", "AI去水印:1")
            }
        }
    }

    /**
     * Mirrors player callbacks into videoCurrPos and isPlaying so the UI follows the player
     * without polling it.
     */
    inner class PlayerEventListener(private val applicationContext: Context) : IPlayerListener {
        override fun onPlayerReady(publishedTimeMs: Long) {
            _videoCurrPos.value = mediaKitHelper.position
        }

        override fun onPlayerPause(publishedTimeMS: Long) {
            AppContextHolder.getLogger()
                .info(TAG) { "${hashCode()} onPlayerPause,$publishedTimeMS" }
            _videoCurrPos.value = mediaKitHelper.position
            _isPlaying.value = false
        }

        override fun onPlayerPlay(publishedTimeMS: Long) {
            AppContextHolder.getLogger()
                .info(TAG) { "${hashCode()} onPlayerPlay,$publishedTimeMS" }
            _isPlaying.value = true
        }

        override fun onPlayerPlayEnd(publishedTimeMS: Long) {
            AppContextHolder.getLogger()
                .info(TAG) { "${hashCode()} onPlayerPlayEnd,$publishedTimeMS" }
            _isPlaying.value = false
        }

        /**
         * After each seek, compare effects are reattached when the compare edit holds valid data,
         * and the compare is set up again for the current clip alone. Without a compare edit
         * nothing happens.
         */
        override fun onSeekCompelte(publishedTimeMS: Long) {
            AppContextHolder.getLogger()
                .debug(TAG) { "${hashCode()} onSeekCompplete,$publishedTimeMS" }

            val repairCompareEdit = mediaKitHelper.repairCompareEdit ?: return
            AppContextHolder.getLogger()
                .debug(TAG) { "${hashCode()} isValidCompareData:${repairCompareEdit.isValidCompareData}" }
            if (repairCompareEdit.isValidCompareData) {
                mediaKitHelper.attachRepairCompareEffects()
            }
            currentClip?.let {
                mediaKitHelper.setupRepairCompare(it, null, false, false)
            }
        }
    }

    /**
     * Replaces only the duration, taking it from the given file and keeping sizes and rotation.
     * mediaPropertyInfo must already be read or the !! throws; if extraction returns null, the
     * info stays unchanged.
     */
    internal fun rebuildMediaPropertyInfo(applicationContext: Context, clipFilePath: String) {
        MVEditorTool.extractVideoClipInfo(applicationContext, clipFilePath)?.let {
            mediaPropertyInfo = mediaPropertyInfo!!.copy(
                duration = it.fileDuration,
            )
        }
    }

    /**
     * Returns null for a null or empty path, or before mediaPropertyInfo is read. A video takes
     * its duration from the property info and keeps its own audio at volume 1.0; a photo gets a
     * fixed 3000 ms. Either clip is unflipped, unrotated beyond its file rotation, plays at speed
     * 1 and spans 0..duration.
     */
    private fun createClip(
        mediaType: MediaType, mediaPath: String?
    ): MTSpeedMediaClip? {
        if (mediaPath.isNullOrEmpty()) return null
        val mediaPropertyInfo = mediaPropertyInfo ?: return null
        val showWidth = mediaPropertyInfo.realWidth
        val showHeight = mediaPropertyInfo.realHeight

        val width = mediaPropertyInfo.displayWidth
        val height = mediaPropertyInfo.displayHeight
        val clip: MTSpeedMediaClip
        val duration: Long
        if (mediaType == MediaType.VIDEO) {
            MTVideoClip().also {
                it.oriMusic = MusicValue(1.0f)
                it.path = mediaPath
                clip = it
            }
            duration = mediaPropertyInfo.duration
        } else {
            duration = 3000L
            MTPhotoClip().also {
                it.path = mediaPath
                clip = it
            }
        }
        // Once initMediaKit has run, the output size equals the media's real size, so the
        // center-crop maps a frame onto a canvas of its own dimensions.
        val config = mediaKitConfig
        val scaleMatrix = MatrixBox()
        MatrixUtils.generateCenterCropMatrix(
            config.outputWidth, config.outputHeight, showWidth, showHeight, scaleMatrix.matrix
        )
        scaleMatrix.updateMatrixFloat()
        clip.setScaleX(scaleMatrix.scaleX)
        clip.setScaleY(scaleMatrix.scaleY)
        clip.width = width
        clip.height = height
        clip.fileRotation = mediaPropertyInfo.normalizedRotation
        clip.setShowWidthAndHeight(showWidth, showHeight)
        clip.setHorizontalFlipped(false)
        clip.setVerticalFlipped(false)
        clip.mvRotation = RotateType.ROTATE_0.rawValue
        clip.startTime = 0
        clip.endTime = duration
        clip.speed = 1.0f
        clip.fileDuration = duration
        return clip
    }

    /**
     * Returns false without touching the player if there is no path or no property info. The clip
     * is built on the caller's dispatcher, and the timeline, duration, looping and position are
     * set on Main. With buildTrimTimeLine the timeline stops looping and seeks to the last known
     * position; otherwise it loops from 0. Both branches end in removeWatermarkVideo, which only
     * takes effect once newMediaPath holds a result.
     */
    internal suspend fun setupMediaKitData(
        mediaPath: String? = currentMediaPath,
        buildTrimTimeLine: Boolean = false,
    ): Boolean {
        if (mediaPath == null || mediaPropertyInfo == null) {
            return false
        }
        if (originMedia is MediaItem.VideoItem) {
            val clip = createClip(MediaType.VIDEO, mediaPath)
            withContext(Dispatchers.Main) {
                // 创建
                currentClip = clip
                val mtMediaClip = MTMediaClip(clip)
                mediaKitHelper.buildTimeline(arrayListOf(mtMediaClip))

                _videoDuration.value = mediaKitHelper.mainTrackDuration
                if (!buildTrimTimeLine) {
                    mediaKitHelper.editor?.mediaModel?.looping = true
                    _videoCurrPos.value = 0
                } else {
                    mediaKitHelper.editor?.mediaModel?.looping = false
                    seekTo(_videoCurrPos.value)
                }
                removeWatermarkVideo()
            }
        } else {
            val clip = createClip(MediaType.IMAGE, mediaPath)
            withContext(Dispatchers.Main) {
                // 创建
                currentClip = clip
                val mtMediaClip = MTMediaClip(clip)
                mediaKitHelper.buildTimeline(arrayListOf(mtMediaClip))

                _videoDuration.value = mediaKitHelper.mainTrackDuration
                mediaKitHelper.editor?.mediaModel?.looping = true
                _videoCurrPos.value = 0
                removeWatermarkVideo()
            }
        }
        return true
    }

    private var rmWatermarkJob: Job? = null

    private var compareStateJob: Job? = null

    /**
     * Turns any uncaught failure in removeWatermark's coroutine, such as the !! on a null image
     * URI, into State.Failure. Cancellation does not reach a CoroutineExceptionHandler.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ ->
        loadingProgressState.value = State.Failure
    }

    /**
     * Builds the processed clip from newMediaPath with the same property info as the original, so
     * both clips share size and rotation. If either clip is missing it only logs. Otherwise it
     * sets up the compare with the original as clip B and the result as clip A, neither player
     * started. It then restarts one collector of selectedState, cancelling the previous collector
     * so a switch is not handled twice.
     */
    fun removeWatermarkVideo() {
        val targetClip = createClip(
            mediaType = if (originMedia is MediaItem.ImageItem) MediaType.IMAGE else MediaType.VIDEO,
            mediaPath = newMediaPath,
        )
        if (currentClip == null || targetClip == null) {
            AppContextHolder.getLogger().error(TAG) { removeWatermarkFailureMessage(this@VideoRemoveWatermarkStateHolder) }
            return
        }

        viewModelScope.launch(Dispatchers.Main) {
            mediaKitHelper.setupRepairCompare(
                compareMediaClipB = currentClip!!,
                compareMediaClipA = targetClip,
                playerA = false,
                playerB = false
            )
        }

        compareStateJob?.cancel()
        compareStateJob = viewModelScope.launch(Dispatchers.Main) {
            // A StateFlow delivers its current value on subscription, so the side's compare mode is
            // set and playback starts at once unless it is already playing or sits at the last
            // position.
            selectedState.collect {
                SelectedStateCollector(this@VideoRemoveWatermarkStateHolder).emit(it)
                // 切换对比状态后，未播放且不在最后一帧时继续播放
                if (!mediaKitHelper.isPlaying() &&
                    mediaKitHelper.position != mediaKitHelper.mainTrackDuration
                ) {
                    play()
                }
            }
        }
    }

    /**
     * Runs on viewModelScope's main dispatcher and suspends until the album flow emits. The trim
     * check is strict: a 90 000 ms video shows the trim UI, while a 60 000 ms one goes straight to
     * removal. After a trim, clipFilePath supplies the shorter duration, so a later init takes the
     * second branch. Removal starts only when no result exists yet.
     */
    fun initMediaKit(adapter: CompositeMediaListener, playerContainer: FrameLayout, bgColorStr: String) {
        viewModelScope.launch {
            originMedia = repository.filteredAlbums.first()
            val position = playerContainer.context.applicationContext
            mediaPropertyInfo = MediaPropertyInfo.readMediaPropertyInfo(
                context = position,
                input = originMedia!!
            )
            clipFilePath?.takeIf { it.isNotEmpty() }?.let {
                rebuildMediaPropertyInfo(position, it)
            }

            val repairEdit = MediaKitConfig(
                mediaPropertyInfo!!.realWidth,
                mediaPropertyInfo!!.realHeight,
                0,
                bgColorStr,
                null,
                null,
                false
            )
            mediaKitConfig = repairEdit
            val playerListener = PlayerEventListener(position)
            mediaKitHelper.initMediaKit(playerListener, adapter, repairEdit, playerContainer)
            // Save, play-progress and status events of the player go to the top-level PlayerEventListener.
            mediaKitHelper.player?.eventHelper?.listeners?.add(com.lormeren.video.business.rmwatermark.video.PlayerEventListener(this@VideoRemoveWatermarkStateHolder, position))

            if (mediaPropertyInfo!!.duration > DURATION_LIMIT) {
                // 超过时长限制，需要选择时间进行裁剪
                setupMediaKitData(buildTrimTimeLine = true)
                _isVideoTrimShowing.value = true
            } else {
                setupMediaKitData()
                _isVideoTrimShowing.value = false
                if (newMediaPath.isEmpty()) {
                    removeWatermark(if (originMedia is MediaItem.ImageItem) MediaType.IMAGE else MediaType.VIDEO)
                }
            }
        }
    }

    fun isPlaying(): Boolean {
        return mediaKitHelper.isPlaying()
    }

    fun pause() {
        mediaKitHelper.pausePlayback()
    }

    fun play() {
        mediaKitHelper.startPlayback()
    }

    /**
     * Runs on Default with exceptionHandler, and keeps its Job for cancelRmWatermarkLoading. With
     * no network it sets Failure before any progress is shown.
     */
    fun removeWatermark(mediaType: MediaType) {
        rmWatermarkJob = viewModelScope.launch(Dispatchers.Default + exceptionHandler) {
            val imageUri = withContext(Dispatchers.IO) {
                currentMediaPath?.let { Uri.fromFile(File(it)) }
            }
            var progress = 0
            var isTimerStarted = false
            // 云端处理期间缓慢推进进度
            val processTask = object : TimerTask() {
                override fun run() {
                    if (_doCloudProgress.value < PROCESS_PROGRESS) {
                        _doCloudProgress.update { if (it < PROCESS_PROGRESS) it + 1 else it }
                    }
                }
            }
            if (!NetworkUtil.isNetworkEnable(AppContextHolder.context)) {
                loadingProgressState.value = State.Failure
                return@launch
            }
            val resultCollector = WatermarkResultCollector(this@VideoRemoveWatermarkStateHolder)
            repository.removeWatermark(this, mediaType, imageUri!!)
                // The status stores a successful result as a file (newMediaPath); only then a path goes on.
                .map { status -> resultCollector.collectState(status); if (status is RemoveWatermarkStatus.Success) newMediaPath else null }
                .map { resultPath ->
                    if (!isTimerStarted) {
                        isTimerStarted = true
                        _doCloudProgress.value = START_PROGRESS
                        loadingProgressState.value = State.Progressing
                        timer.schedule(processTask, 0L, 1000L)
                    }
                    progress = if (resultPath.isNullOrEmpty()) UPLOAD_PROGRESS else DOWNLOAD_PROGRESS
                    if (progress > _doCloudProgress.value) {
                        _doCloudProgress.value = progress
                    }
                    if (!resultPath.isNullOrEmpty()) {
                        processTask.cancel()
                    }
                    // The onCompletion below also stops the task when the flow ends through
                    // failure or cancellation.
                    resultPath
                }
                .onCompletion { processTask.cancel() }
                .collect { resultPath ->
                    if (resultPath.isNullOrEmpty()) return@collect
                    // Stored before removeWatermarkVideo because that method builds the result
                    // clip from newMediaPath.
                    newMediaPath = resultPath
                    _doCloudProgress.value = FINISH_PROGRESS
                    loadingProgressState.value = State.Success
                    removeWatermarkVideo()
                }
        }
    }

    /**
     * Repeats the whole upload with the media type taken from originMedia, as initMediaKit does.
     */
    fun retryRemoveWatermark() {
        removeWatermark(if (originMedia is MediaItem.ImageItem) MediaType.IMAGE else MediaType.VIDEO)
    }

    fun analyseVideoConfirm() {
        AppContextHolder.getAnalytics().logEvent("videocrop_confirm"){
            addStringParam("page_name", AnalyticsContext.HOME)
            addStringParam("module_id", "")
            addStringParam("from", (if (originMedia is MediaItem.VideoItem){ "视频编辑" }else{ "图片编辑" }))
            addStringParam("cut_sub_function_bar", "AI去水印")
        }
    }

    fun analyseHintClick() {
        AppContextHolder.getAnalytics().logEvent("hint_click") {

            addStringParam("page_name", "AI去水印") // 当前页面


        }
    }

    fun analyseHintImpression() {
        AppContextHolder.getAnalytics().logEvent("hint_impression") {

            addStringParam("page_name", "AI去水印") // 当前页面


        }
    }

    /**
     * Cancelling the job also runs onCompletion, which stops the progress task. The state becomes
     * Canceled even if no job was running.
     */
    fun cancelRmWatermarkLoading() {
        rmWatermarkJob?.cancel(CancellationException("cancel enhance by loading"))
        loadingProgressState.value = State.Canceled
    }

    fun setSelectedState(value: SelectedState) {
        _selectedState.value = value
    }

    /**
     * Releases the player and timeline; the progress timer is stopped separately in onCleared.
     */
    fun destroy() {
        mediaKitHelper.destroyMediaKit()
    }

    /**
     * Pauses first, and updates videoCurrPos at once instead of waiting for a player callback.
     */
    fun seekTo(msec: Long) {
        pause()
        mediaKitHelper.seekPlayer(msec)
        _videoCurrPos.value = msec
    }

    /**
     * Only asks the helper to cancel while a save or a trim is in progress.
     */
    fun cancelSave() {
        if (isTrimming()) {
            mediaKitHelper.cancelSave()
        }
    }

    fun setShowUnSaveDialog(isShow: Boolean = false) {
        _showUnSaveDialog.value = isShow
    }

    fun hideTips() {
        _showTips.value = null
    }

    /**
     * Confirms the trim range and saves the trimmed clip. Without a subscription a range longer
     * than DURATION_LIMIT is not accepted.
     */
    fun confirmTrim(isSubscriber: Boolean) {
        // Example: start 10 000 and end 75 000 give 65 000 ms, so a non-subscriber is turned away;
        // exactly 60 000 passes.
        if (!isSubscriber && trimParams.endPos.value - trimParams.startPos.value > DURATION_LIMIT) {
            return
        }
        analyseVideoConfirm()
        startTrimming()
    }

    /**
     * A save interrupted here is remembered so that resumeSaving can start it again.
     */
    fun pauseSaving() {
        if (inTrimProcessing) {
            cancelSave()
            continueSave = true
        }
    }

    fun isTrimming(): Boolean = mediaKitHelper.isSaving() || inTrimProcessing

    /**
     * Unlike cancelSave, this also requires the trimming flag shown to the UI.
     */
    fun cancelVideoTrim() {
        if (isTrimming() && isVideoTrimming.value) {
            mediaKitHelper.cancelSave()
        }
    }

    /**
     * Restarts only if a save was paused and no trim is still running; the flag is cleared either
     * way.
     */
    fun resumeSaving() {
        if (continueSave && !inTrimProcessing) {
            startTrimming()
        }
        continueSave = false
    }

    /**
     * Ends the seek session at the handle that was dragged. Call order: startMoveTrimRange, then
     * any number of moveTrimRange, then this.
     */
    fun endMoveTrimRange(isDragLeftBar: Boolean) {
        mediaKitHelper.endSeek(if (isDragLeftBar) trimParams.startPos.value else trimParams.endPos.value)
    }

    /**
     * Pauses playback and opens a seek session, so moveTrimRange's seeks scrub without playing.
     */
    fun startMoveTrimRange(isDragLeftBar: Boolean) {
        pause()
        mediaKitHelper.beginSeek()
        this.isDragLeftBar = isDragLeftBar
    }

    fun moveTrimRange(start: Long, end: Long) {
        val d = trimParams.endPos.value - trimParams.startPos.value
        if ((d >= DURATION_LIMIT || (end - start) < DURATION_LIMIT) &&
            (trimParams.endPos.value - trimParams.startPos.value) >= DURATION_LIMIT) {
            (end - start).compareTo(DURATION_LIMIT)
        }
        // Example: dragging the left handle to 5 000 with the end at 65 000 stores 5 000..65 000
        // and seeks the player and videoCurrPos to 5 000.
        trimParams._startPos.value = start
        trimParams._endPos.value = end
        _videoCurrPos.value = if (isDragLeftBar) start else end
        mediaKitHelper.seekPlayer(if (isDragLeftBar) start else end)
    }

    /**
     * Returns at once while a save or trim runs. Otherwise it sets both flags, then resets speed,
     * trims the current clip to the selected range and finishes the trim before saving.
     * currentClip must exist, so the timeline has to be built first.
     */
    fun startTrimming() {
        if (isTrimming()) {
            return
        }
        _isVideoTrimming.value = true
        inTrimProcessing = true

        mediaKitHelper.resetClipSpeed(currentClip!!)

        val startTime: Long = trimParams.startPos.value
        val endTime: Long = trimParams.endPos.value
        mediaKitHelper.trimClipInternal(currentClip!!, startTime, endTime)
        mediaKitHelper.endTrim(currentClip!!)
        saveTrimVideo()
    }

    /**
     * Makes sure the cache directory exists and pauses playback, then saves on IO. clipFilePath is
     * assigned once saveVideo returns.
     */
    private fun saveTrimVideo() {
        val localTarget = PathUtils.getVideoCachePath()
        val file = File(localTarget)
        val dir = file.parentFile
        if (dir?.exists() == false) {
            dir.mkdirs()
        }
        pause()
        viewModelScope.launch(Dispatchers.IO) {
            mediaKitHelper.saveVideo(file.path, null)
            clipFilePath = file.path
        }
    }

    /**
     * Pauses and then writes newMediaPath to the gallery. Images keep their own format, and videos
     * are re-flushed with the main track duration and the output size. Either way saveData is
     * filled with the current output size and passed on through onExported.
     */
    fun export() {
        viewModelScope.launch {
            pause()
            val candidates = intArrayOf(mediaKitConfig.outputWidth, mediaKitConfig.outputHeight)
            if (originMedia is MediaItem.ImageItem) {
                // The extension after the last dot picks the format, and an empty one becomes
                // "png". Anything that does not match the PNG suffix is saved as JPEG; for
                // example, "out.jpg" yields JPEG.
                val format = newMediaPath.substringAfterLast(".", "").let {
                    if (it.isEmpty()) "png" else it
                }.let {
                    if (it == MediaSaver.MimeType.PNG.suffix) MediaSaver.MimeType.PNG else MediaSaver.MimeType.JPEG
                }
                val target = MediaScanUtil.flushPhoto(newMediaPath, format)
                val saveUri = Uri.parse(target.first)
                saveData = SaveData(
                    type = LormerenMediaType.IMAGE,
                    saveUri = saveUri,
                    width = mediaKitConfig.outputWidth,
                    height = mediaKitConfig.outputHeight,
                )
                onExported()
            } else {
                val videoTarget = MediaScanUtil.flushVideo(newMediaPath, mediaKitHelper.mainTrackDuration, candidates)
                val saveUri = Uri.parse(videoTarget.first)
                saveData = SaveData(
                    type = LormerenMediaType.VIDEO,
                    saveUri = saveUri,
                    width = mediaKitConfig.outputWidth,
                    height = mediaKitConfig.outputHeight,
                    duration = mediaKitHelper.mainTrackDuration
                )
                onExported()
            }
        }
    }

    /**
     * Cancelling the timer stops its thread and any progress task still scheduled.
     */
    override fun onCleared() {
        super.onCleared()
        timer.cancel()
    }

    internal fun setCompareMode(compareMode: RepairCompareEdit.CompareMode) {
        mediaKitHelper.switchCompareMode(compareMode)
    }

    /**
     * Undoes a trim by resetting speed and spanning the clip over 0 to the full duration;
     * currentClip must exist.
     */
    fun resetTrim() {
        mediaKitHelper.resetClipSpeed(currentClip!!)
        mediaKitHelper.trimClipInternal(currentClip!!, 0L, _videoDuration.value)
        mediaKitHelper.endTrim(currentClip!!)
    }

}
