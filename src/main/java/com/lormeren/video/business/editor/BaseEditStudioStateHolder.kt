/*
 * Holds the shared state of a video or photo editor screen, and drives one media-kit helper
 * through load, playback, preview frames, effects and save. setupData reads media and
 * mediaPropertyInfo, builds a single clip sized to the output canvas, and on the main thread puts
 * it on the timeline, starts detection, enters every edit tab and seeks back to positionWhenSave.
 * Player callbacks come in through createDefaultPlayerListener, are forwarded to
 * editorListenerWrapper, and are mirrored into the StateFlows the UI collects. onStop and
 * onRelease end a save; onStop also rebuilds the canvas and reruns setupData so editing can
 * resume. Subclasses supply initMediaKit and the open save and record hooks.
 */
package com.lormeren.video.business.editor

import app.body.BodyInfo
import android.graphics.Bitmap
import android.util.Log
import android.util.Range
import android.widget.FrameLayout
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewModelScope
import media.listeners.MediaPlayerListener
import appcontext.AppContextHolder
import app.log.logWithStackTrace
import logging.LoggerProvider
import com.lormeren.video.R
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.business.autoretouch.CoverData
import com.lormeren.video.business.autoretouch.RetouchEffectData
import com.lormeren.video.business.bodytune.BodyTuneEffectData
import com.lormeren.video.business.editor.tab.EditTab
import com.lormeren.video.business.editor.tab.body.BodyTuneEditController
import com.lormeren.video.business.editor.tab.facial.FacialReshapeEditController
import com.lormeren.video.business.editor.tab.makeup.MakeupEditController
import com.lormeren.video.business.editor.tab.retouch.RetouchEditController
import com.lormeren.video.business.facetune.FacialEffectData
import com.lormeren.video.business.facetune.FacialEffectPart
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.makeup.MakeupRepository
import com.lormeren.video.mediakit.MatrixBox
import com.lormeren.video.mediakit.MediaKitConfig
import com.lormeren.video.mediakit.MediaKitEffect
import com.lormeren.video.mediakit.MediaKitHelper
import com.lormeren.video.mediakit.MediaPropertyInfo
import com.lormeren.video.mediakit.RotateType
import com.lormeren.video.utils.MatrixUtils
import com.lormeren.video.utils.addIfNotContains
import com.lormeren.video.utils.preview.PreviewFramesManager
import com.lormeren.video.utils.resolvePlayableSource
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import com.renvozo.library.mtmediakit.detection.MTARBindType
import com.renvozo.library.mtmediakit.model.MusicValue
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTPhotoClip
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTVideoClip
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import detect.BindJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import java.util.EnumMap
import kotlin.math.ceil
import androidx.compose.ui.unit.Dp as CanvasPadding
import media.listeners.CompositeMediaListener

/**
 * 编辑器状态持有者基类
 */
abstract class BaseEditStudioStateHolder(
    val billingRepository: BillingRepository,
    val makeupRepository: MakeupRepository,
) : BasicStateHolder() {
    /**
     * Open hook that returns null unless a subclass overrides it.
     */
    open fun peekDayuSaveTargetType(): String? = null

    open fun updateCurrentDraft() {}

    /**
     * These record hooks and updateCurrentDraft do nothing here, so a subclass only overrides the
     * ones it needs.
     */
    open fun recordRetouchEffectData(data: RetouchEffectData?) {}

    open fun recordBodyTuneEffectData(data: BodyTuneEffectData?) {}

    open fun recordMakeupEffectData(mid: String, progress: Int) {}

    open fun recordFacialEffectData(data: EnumMap<FacialEffectPart, Int>?) {}

    companion object {
        private const val BASE_TAG = "BaseEditStudioStateHolder"
        /**
         * play() treats a position within this many milliseconds of the track end as finished and
         * rewinds before starting.
         */
        private const val REPLAY_END_TOLERANCE_MS = 50L

        /** The setupData start log line, as the log message supplier hands it over. */
        @JvmStatic
        fun setupStartMessage(): String = "MediaKit:setupData start"

        /**
         * Preview-frame callback: the bitmap is not used; instead the whole strip is rebuilt with
         * the last time offset, so frames decoded since the last call appear. Returns Unit typed
         * as Any for the manager's callback.
         */
        @JvmStatic
        fun onPreviewBitmap(holder: BaseEditStudioStateHolder, bitmap: Bitmap): Any {
            holder.updatePreviewFrame(holder.currentUpdateTimeOffset)
            return Unit
        }
    }

    /**
     * Fans player events out to added listeners and holds the state listeners that get the canvas
     * rect callback from init.
     */
    val editorListenerWrapper by lazy { EditorListenerWrapper() }

    /**
     * Created on first access, and set up (its media manager taken) right away.
     */
    val mediaKitHelper by lazy {
        MediaKitHelper().apply {
            setup()
        }
    }

    /**
     * Both media and mediaPropertyInfo must be set before setupData, which returns without doing
     * anything if either is null.
     */
    var media: MediaItem? = null
    var mediaKitConfig: MediaKitConfig? = null
    var mediaPropertyInfo: MediaPropertyInfo? = null
    /**
     * Position that setupData seeks to after building the timeline, so a rebuild after a save
     * returns to the same place.
     */
    var positionWhenSave: Long = 0

    /**
     * Set by setupData to a one-element list wrapping currentSpeedClip; detection reads it, and it
     * stays null until the first successful setup.
     */
    var currentMediaClips: List<MTMediaClip>? = null

    var currentSpeedClip: MTSpeedMediaClip? = null

    /**
     * Cleared by onStop and onRelease; isSaving also returns true while it is set, even if the
     * helper is not saving.
     */
    var inSaveProcessing = false

    /**
     * Canvas insets in the order top, left, bottom, right, filled in by the rect callback
     * registered in init.
     */
    var canvasPaddings = arrayOf(
        CanvasPadding(0f),
        CanvasPadding(0f),
        CanvasPadding(0f),
        CanvasPadding(0f)
    )

    /**
     * 美容调整
     */
    val retouchEditController = RetouchEditController(this)

    /**
     * 面部调整
     */
    val facialReshapeEditController = FacialReshapeEditController(this)

    /**
     * 体型调整
     */
    val bodyTuneEditController = BodyTuneEditController(this)

    /**
     * Makeup
     */
    val makeupEditController = MakeupEditController(
        this,
        makeupRepository,
        billingRepository
    )

    /**
     * Every tab in this array gets onEnter at the end of each setupData run.
     */
    val controllers = arrayOf<EditTab>(
        retouchEditController,
        facialReshapeEditController,
        bodyTuneEditController,
        makeupEditController
    )

    /* -------------------------
     * UI UiState
     * -------------------------*/
    val videoPreviewBitmaps = MutableStateFlow<List<Bitmap>>(emptyList())

    val _coverData = MutableStateFlow<CoverData?>(null)

    /**
     * 封面数据，播放器开始渲染后清空
     */
    val coverData: StateFlow<CoverData?> = _coverData

    /**
     * Counter that only goes up; bumpPreviewCompareRefreshTick adds one so collectors see a new
     * value even when nothing else changes.
     */
    val _previewCompareUiRefreshTick = MutableStateFlow(0L)
    val previewCompareUiRefreshTick: StateFlow<Long> = _previewCompareUiRefreshTick

    val _videoCurrPos = MutableStateFlow<Long>(0)

    /**
     * 当前视频播放进度
     */
    val videoCurrPos: StateFlow<Long> = _videoCurrPos

    val _videoDuration = MutableStateFlow<Long>(0)

    /**
     * 视频时长
     */
    val videoDuration: StateFlow<Long> = _videoDuration

    /**
     * 播放器状态
     */
    val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying

    /**
     * 展示 Toast Tips
     */
    val _showTips = MutableStateFlow<Int?>(null)
    val showTips: StateFlow<Int?> = _showTips

    /**
     * 进行 Auto Body 的时候的加载进度
     */
    val _bodyDetectionLoadingValue = MutableStateFlow(0f)
    val bodyDetectionLoadingValue: StateFlow<Float> = _bodyDetectionLoadingValue

    /* -------------------------
     * UiState Start Here
     * -------------------------*/
    /**
     * 当前编辑功能的窗口
     */
    val _currentEditController = MutableStateFlow<EditTab?>(null)
    val currentEditController: StateFlow<EditTab?> = _currentEditController

    val freeTrailClickFlow = MutableSharedFlow<Any>()

    val _initialCompleted = MutableStateFlow(false)
    val initialCompleted: StateFlow<Boolean> = _initialCompleted

    /**
     * Null until something sets it, so the UI can tell "not yet known" apart from false.
     */
    val _isLoading = MutableStateFlow<Boolean?>(null)
    val isLoading: StateFlow<Boolean?> = _isLoading

    val _showSaveLoading = MutableStateFlow(false)
    val showSaveLoading: StateFlow<Boolean> = _showSaveLoading

    val _saveProgress = MutableStateFlow(0f)
    val saveProgress: StateFlow<Float> = _saveProgress

    val _thumbnail = MutableStateFlow<Bitmap?>(null)
    val thumbnail: StateFlow<Bitmap?> = _thumbnail

    val _blurScreenshot = MutableStateFlow<Bitmap?>(null)
    val blurScreenshot: StateFlow<Bitmap?> = _blurScreenshot

    /**
     * Registers a do-nothing listener, plus a rect callback that copies the rendered canvas edges
     * into canvasPaddings.
     */
    init {
        editorListenerWrapper.addListener(EmptyPlayerListener())
        val rectCallback = object : RectCallback {
            override fun onRect(top: Float, left: Float, bottom: Float, right: Float) {
                canvasPaddings[0] = CanvasPadding(top)
                canvasPaddings[1] = CanvasPadding(left)
                canvasPaddings[2] = CanvasPadding(bottom)
                canvasPaddings[3] = CanvasPadding(right)
            }
        }
        editorListenerWrapper.stateListeners.addIfNotContains(rectCallback)
    }

    abstract suspend fun initMediaKit(
        adapter: CompositeMediaListener,
        playerContainer: FrameLayout,
        bgColor: Color
    )

    fun setShowSaveLoading(show: Boolean) {
        _showSaveLoading.value = show
    }

    /**
     * True once a thumbnail bitmap exists; it starts as false and runs only while it has
     * subscribers.
     */
    val thumbnailReady = thumbnail.map { it != null }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    // 预览帧之间的时间间隔
    private var currentUpdateTimeOffset = 1000L

    /**
     * Calls onPreviewBitmap for each frame that arrives, which refreshes the whole preview strip.
     */
    private val previewFramesManager = PreviewFramesManager(viewModelScope) {
        onPreviewBitmap(this, it)
    }

    /**
     * MediaKit 正在保存或已进入保存流程
     */
    fun isSaving(): Boolean {
        // True while the helper reports a save or while inSaveProcessing is set.
        return mediaKitHelper.isSaving() || inSaveProcessing
    }

    /**
     * Most events are forwarded to editorListenerWrapper, and some also update UI state; snapshot,
     * frame, reset, end, loop, error and size callbacks are ignored.
     */
    fun createDefaultPlayerListener(): MediaPlayerListener = object : MediaPlayerListener {
        override fun onProgress(position: Long, duration: Long, buffered: Long) {
            editorListenerWrapper.onProgress(position, duration, buffered)
        }

        override fun onSnapshot(position: Long, bitmap: Bitmap?) {
        }

        override fun onSampleInfo(index: Int, count: Int, time: Long) {
        }

        override fun onFrame(position: Long, bitmap: Bitmap?) {
        }

        // Tips are passed on only while the retouch or facial tab is open.
        override fun onTip(type: Int) {
            if (currentEditController.value is RetouchEditController ||
                currentEditController.value is FacialReshapeEditController
            ) {
                editorListenerWrapper.onTip(type)
                // Type 2 shows the frontal-face string, and any other type clears the tip.
                _showTips.value = if (type == 2) R.string.air_studio_face_detect_frontal_face else null
            }
        }

        override fun onBodyDetectProgress(value: Float) {
            // Body detection progress is used only while the body tune tab is the current one.
            if (currentEditController.value is BodyTuneEditController) {
                editorListenerWrapper.onBodyDetectProgress(value)
                _bodyDetectionLoadingValue.value = value
            }
        }

        override fun onSeekStart(position: Long, duration: Long) {
        }

        override fun onSeekComplete(position: Long, duration: Long) {
            // The seek position is reported as a fraction of duration, for example 1500 of 6000
            // gives 0.25.
            editorListenerWrapper.onSeekComplete(position, duration)
            // 保存进度
            _saveProgress.value = position * 1f / duration
        }

        override fun onStart() {
            editorListenerWrapper.onStart()
        }

        override fun onReset() {
        }

        override fun onVolumeChanged(volume: Float, isMuted: Boolean) {
        }

        override fun onEnd() {
        }

        // Save cancelled: runs the cancel hook, then rebuilds the canvas and reruns setupData in a
        // coroutine so the preview returns at positionWhenSave. The loading and processing flags
        // are cleared at once, without waiting for that coroutine.
        override fun onStop() {
            LoggerProvider.logger().info("SaveVideo") { "MediaPlayerListener:onStop" }
            editorListenerWrapper.onStop()
            onSaveCancelledInternal()
            viewModelScope.launch {
                mediaKitHelper.rebuildCanvas()
                setupData()
            }
            _showSaveLoading.value = false
            inSaveProcessing = false
        }

        // Render start clears the cover image, and start, pause and stop set the playing flag.
        override fun onStatusChanged(status: MTMediaPlayerStatus?) {
            editorListenerWrapper.onStatusChanged(status)
            if (status == MTMediaPlayerStatus.MTMediaPlayerStatusRenderStart) {
                _coverData.value = null
            }

            if (status == MTMediaPlayerStatus.MTMediaPlayerStatusOnStart) {
                _isPlaying.value = true
            } else if (status == MTMediaPlayerStatus.MTMediaPlayerStatusOnPause ||
                status == MTMediaPlayerStatus.MTMediaPlayerStatusOnStop
            ) {
                _isPlaying.value = false
            } else if (status == MTMediaPlayerStatus.MTMediaPlayerStatusOnComplete) {
                // On completion the flag is cleared only when the media model is not looping;
                // otherwise _isPlaying keeps its value.
                if (mediaKitHelper.editor?.mediaModel?.looping == false) {
                    _isPlaying.value = false
                }
            }
        }

        override fun onResolutionChanged(width: Int, height: Int) {
        }

        override fun onLoop() {
        }

        override fun onError(errorType: Int, position: Long, what: Int, type: String?) {
        }

        override fun onVideoSizeChanged(errorType: Int, errorCode: Int) {
            LoggerProvider.logger().info("SaveVideo") { "MediaPlayerListener:onVideoSizeChanged" }
            onSaveFailedInternal(errorType, errorCode)
        }

        override fun onPause2() {
            editorListenerWrapper.onPause2()
        }

        override fun onBodyInfo(bodyInfos: ArrayList<BodyInfo>) {
            editorListenerWrapper.onBodyInfo(bodyInfos)
        }

        override fun onRenderSizeChanged(width: Int, height: Int) {
        }

        // Save finished: ends the save in the helper and rebuilds the canvas before the completion
        // hook runs, then clears the save flags.
        override fun onRelease() {
            LoggerProvider.logger().info("SaveVideo") { "MediaPlayerListener:onRelease" }
            editorListenerWrapper.onRelease()
            mediaKitHelper.onSaveEnded()
            mediaKitHelper.rebuildCanvas()
            onSaveCompletedInternal()
            _showSaveLoading.value = false
            inSaveProcessing = false
        }

        override fun onRangeUpdate(
            logicalStart: Long,
            logicalEnd: Long,
            position: Long,
            duration: Long
        ) {
            // The current position shown by the UI follows logicalStart, not the position
            // argument.
            editorListenerWrapper.onRangeUpdate(logicalStart, logicalEnd, position, duration)
            _videoCurrPos.value = logicalStart
        }
    }

    /* -------------------------
     * UI Actions Start Here
     * -------------------------*/
    fun setEditController(editController: EditTab?) {
        _currentEditController.value = editController
    }

    fun setShowTips(tips: Int?) {
        _showTips.value = tips
    }

    /**
     * 更新人体检测的加载进度
     */
    fun setBodyDetectionValue(value: Float) {
        _bodyDetectionLoadingValue.value = value
    }

    /**
     * Returns early if media or its property info is missing, or if the source can't be resolved.
     * Photos get a fixed 3000 ms duration. Any other MediaItem type yields no clip, so the
     * timeline is not built and initialCompleted stays false.
     */
    suspend fun setupData() {
        LoggerProvider.logger().info(BASE_TAG) { "MediaKit:setupData start" }
        val media = media
        val info = mediaPropertyInfo
        if (media == null || info == null) {
            return
        }

        val context = AppContextHolder.appContext()
        if (resolvePlayableSource(context, media) == null) {
            LoggerProvider.logger().logWithStackTrace(
                BASE_TAG,
                "文件不存在：uri=${media.uri}, path=${media.path}",
                null
            )
            return
        }

        val width = info.realWidth
        val height = info.realHeight
        val displayHeight = info.displayHeight
        val displayWidth = info.displayWidth
        val duration: Long = if (media is MediaItem.VideoItem) {
            info.duration
        } else {
            3000
        }
        val clip: MTSpeedMediaClip? = if (media is MediaItem.VideoItem) {
            MTVideoClip().apply {
                oriMusic = MusicValue(1.0f)
                path = media.path
            }
        } else if (media is MediaItem.ImageItem) {
            MTPhotoClip().apply {
                path = media.path
            }
        } else {
            null
        }

        clip?.let { mediaClip ->
            // 计算和 Canvas 的中心对齐
            val matrixBox = MatrixBox()
            // Center-crop matrix from the media size to the output canvas; with no config the
            // output size is 0 by 0. Only the scale is copied onto the clip.
            MatrixUtils.generateCenterCropMatrix(
                mediaKitConfig?.outputWidth ?: 0,
                mediaKitConfig?.outputHeight ?: 0,
                width,
                height,
                matrixBox.matrix
            )
            matrixBox.updateMatrixFloat()
            mediaClip.scaleX = matrixBox.scaleX
            mediaClip.scaleY = matrixBox.scaleY

            mediaClip.width = displayHeight
            mediaClip.height = displayWidth
            mediaClip.fileRotation = info.normalizedRotation
            mediaClip.setShowWidthAndHeight(width, height)
            mediaClip.isHorizontalFlipped = false
            mediaClip.isVerticalFlipped = false
            mediaClip.mvRotation = RotateType.ROTATE_0.rawValue
            // The trim range comes from open hooks that default to the full duration, 0 to
            // duration.
            mediaClip.startTime = resolveInitialClipStartTime(duration)
            mediaClip.endTime = resolveInitialClipEndTime(duration)
            mediaClip.speed = 1F

            mediaClip.fileDuration = duration

            // Timeline and detection work run on the main thread. currentMediaClips is assigned
            // before startAsyncFaceDetect, which reads it.
            withContext(Dispatchers.Main) {
                currentSpeedClip = mediaClip
                val mediaClips = arrayListOf(MTMediaClip(mediaClip))
                currentMediaClips = mediaClips
                mediaKitHelper.buildTimeline(mediaClips)
                startAsyncFaceDetect()
                startFaceDetect()

                // The duration shown comes from the built timeline, not from the media's own
                // duration.
                _videoDuration.value = mediaKitHelper.mainTrackDuration
                _initialCompleted.value = true
                // Tabs enter only after the timeline and detection are set up, and the final seek
                // restores positionWhenSave.
                controllers.forEach { controller ->
                    controller.onEnter()
                }
                mediaKitHelper.seekPlayer(positionWhenSave)
                LoggerProvider.logger().info(BASE_TAG) { "MediaKit:setupData end" }
            }
        }
    }

    /**
     * Subclasses can override this and the end-time hook to open the clip already trimmed.
     */
    open fun resolveInitialClipStartTime(duration: Long): Long {
        return 0
    }

    open fun resolveInitialClipEndTime(duration: Long): Long {
        return duration
    }

    //开始异步人脸识别，此识别不阻塞数据流程
    fun startAsyncFaceDetect() {
        // Queues one clip-bind job per clip on the secondary bind manager. It does nothing if
        // there are no clips or no manager, and any exception is logged, not thrown.
        val clips = currentMediaClips ?: return
        try {
            val bindManager = mediaKitHelper.secondaryBindManager
            val boundManager = bindManager?.takeUnless { clips.isEmpty() }
            if (boundManager != null) {
                // 存在未加入时间线的片段时不绑定
                if (clips.none { it.mediaId == -1 }) {
                    // Old jobs are dropped first, so calling this again does not queue the same
                    // clips twice.
                    boundManager.removeAllJobs()
                    clips.forEach { clip ->
                        val job = BindJob()
                        job.bindType = MTARBindType.BIND_CLIP
                        job.clipId = clip.defClip.clipId
                        // Each job is added under the manager's own lock.
                        synchronized(boundManager.lock) {
                            boundManager.addJob(job)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("MediaKitHelper", "startAsyncDetect", e)
        }
    }

    /**
     * Hands the current clips to the helper for binding and does nothing before setupData has set
     * them.
     */
    fun startBodyDetect() {
        currentMediaClips?.let {
            mediaKitHelper.bindMediaClips(it)
        }
    }

    /**
     * Connects the effect manager's track controller to the helper's view host, if an effect
     * manager exists.
     */
    fun startFaceDetect() {
        val effectManager = mediaKitHelper.effectManager
        if (effectManager != null) {
            effectManager.trackController = mediaKitHelper.viewHost
        }
    }

    /**
     *  裁剪片段
     */
    fun trimCurrentClip(startMs: Long, endMs: Long) {
        // Does nothing until setupData has created the speed clip.
        val currentClip = this.currentSpeedClip ?: return
        mediaKitHelper.setClipTrimRange(currentClip, startMs, endMs)
    }

    /* -------------------------
     * Player Actions Start Here
     * -------------------------*/
    fun playOrPause() {
        // The player being ready is taken as "playing": a ready player is paused, otherwise play()
        // is called.
        if (mediaKitHelper.isPlayerReady()) pause() else play()
    }

    fun seekTo(msec: Long) {
        // Pauses before seeking and updates the position at once, without waiting for a progress
        // callback.
        pause()
        mediaKitHelper.seekPlayer(msec)
        _videoCurrPos.value = msec
    }

    fun play() {
        if (!mediaKitHelper.isPlayerReady()) {
            val total = mediaKitHelper.mainTrackDuration
            val current = mediaKitHelper.position
            // Example: total 10000 ms and position 9960 gives 9960 >= 9950, so playback rewinds to
            // 0 before it starts.
            if (total > 0L && current >= total - REPLAY_END_TOLERANCE_MS) {
                mediaKitHelper.seekPlayer(0L)
                _videoCurrPos.value = 0L
            }
            mediaKitHelper.startPlayback()
        }
    }

    fun pause() {
        // The playing flag is cleared here right away, as well as by the pause status callback.
        mediaKitHelper.pausePlayback()
        _isPlaying.value = false
    }

    /**
     * 自动美颜
     */
    fun applyRetouchEffect(retouchEffectData: RetouchEffectData) {
        // Copies each retouch field into its matching helper setter, in one pass.
        mediaKitHelper.apply {
            setSkinIntensity(retouchEffectData.autoBeautyValue)
            setMakeupIntensity(retouchEffectData.slimValue)
            setSkinLevel(retouchEffectData.smoothValue)
            setSkinSmoothEnabled(retouchEffectData.acneOn)
            setSkinSmoothLevel(retouchEffectData.darkCirclesValue)
        }
    }

    /**
     * Copies each body tune field into its matching helper setter.
     */
    fun applyBodyTuneEffect(bodyTuneEffectData: BodyTuneEffectData) {
        mediaKitHelper.apply {
            setBodyTuneWaist(bodyTuneEffectData.headValue)
            setBodyTuneSlim(bodyTuneEffectData.bodyValue)
            setBodyTuneLegs(bodyTuneEffectData.legLengthValue)
            setBodyTuneWaistLine(bodyTuneEffectData.waistValue)
            setBodyTuneShoulder(bodyTuneEffectData.shouldersValue)
            setBodyTuneHip(bodyTuneEffectData.hipsValue)
            setBodyTuneArms(bodyTuneEffectData.legWidthValue)
        }
    }

    /**
     * 面部调整
     */
    fun updateFacialEffectData(part: FacialEffectData) {
        mediaKitHelper.applyFacialEffects(part)
    }

    /**
     * 面部调整
     */
    fun updateFacialEffectPart(part: FacialEffectPart, degree: Int) {
        mediaKitHelper.setFacialEffectLevel(part, degree)
    }

    /**
     * Builds one frame slot per timeOffset over the video duration. For example, 4500 ms at 1000
     * gives ceil(4.5) = 5 slots at 0, 1000, 2000, 3000 and 4000. Photos only store the offset.
     */
    fun updatePreviewFrame(timeOffset: Long) {
        currentUpdateTimeOffset = timeOffset
        if (media !is MediaItem.VideoItem) return
        val videoItem = media as MediaItem.VideoItem
        val totalFrames = ceil(
            (videoDuration.value.toFloat() / timeOffset)
        ).toInt()
        val newFrames = List(totalFrames) { index ->
            val startTime = index * timeOffset
            previewFramesManager.getFrame(startTime, videoItem)
        }
        // Frames not decoded yet are left out of the strip.
        videoPreviewBitmaps.value = newFrames.filterNotNull()
    }

    /**
     * Clears and refreshes the preview track for videos only; photos are skipped.
     */
    fun preparePreviewFrame() {
        if (media !is MediaItem.VideoItem) return
        val videoItem = media as MediaItem.VideoItem
        previewFramesManager.refreshAndClearVideoPreviewTrack(videoItem)
    }

    /**
     * Clears the cover and then tears down the media kit; the lazy helper is not created again.
     */
    fun destroy() {
        _coverData.value = null
        mediaKitHelper.destroyMediaKit()
    }

    fun updateMakeupAlpha(degree: Int, range: Range<Int>) {
        mediaKitHelper.setMakeupLevel(degree, range)
    }

    /**
     * Reports the helper's ready state, which is the same test playOrPause uses.
     */
    fun isPlaying(): Boolean {
        return mediaKitHelper.isPlayerReady()
    }

    fun workDuration(): Long = mediaKitHelper.mainTrackDuration

    fun resetVideoCurrPos(msec: Long = 0) {
        _videoCurrPos.value = msec
    }

    fun enableMediaKitEffect(effect: MediaKitEffect) {
        mediaKitHelper.applyEffect(effect)
    }

    fun changeMakeupEffect(makeupConfigPath: String?) {
        mediaKitHelper.applyMakeupConfig(makeupConfigPath)
    }

    /**
     * Captures a frame 160 px wide, keeping the output aspect ratio. For example, 1080×1920 gives
     * 1920/1080×160 ≈ 284 px high. Without a config, nothing happens.
     */
    suspend fun getPlayerCurrentThumbnail() {
        withContext(Dispatchers.Default) {
            val config = mediaKitConfig ?: return@withContext

            val width = 160
            val height = (config.outputHeight.toFloat() / config.outputWidth * width).toInt()

            val bitmap = mediaKitHelper.captureFrame(width, height)

            _thumbnail.value = bitmap
        }
    }

    fun bumpPreviewCompareRefreshTick() {
        _previewCompareUiRefreshTick.value = _previewCompareUiRefreshTick.value + 1L
    }

    /**
     * Save hooks called from onRelease, onVideoSizeChanged and onStop; they do nothing unless a
     * subclass overrides them.
     */
    open fun onSaveCompletedInternal() {
    }

    open fun onSaveFailedInternal(errorType: Int, errorCode: Int) {
    }

    open fun onSaveCancelledInternal() {
    }

    /**
     * Cancels only while isSaving() is true; otherwise the call does nothing.
     */
    fun cancelSave() {
        if (isSaving()) {
            mediaKitHelper.cancelSave()
        }
    }
}
