package com.lormeren.video.business.bodytune

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.widget.FrameLayout
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics2.getAnalytics
import app.body.BodyInfo
import com.lormeren.video.mediakit.listener.BodyParts
import com.lormeren.video.R
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.basic.ProgressInfo
import com.lormeren.video.basic.TrackingStatus
import com.lormeren.video.business.save.SaveData
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.mediakit.MatrixBox
import com.lormeren.video.mediakit.MediaKitConfig
import com.lormeren.video.mediakit.MediaKitEffect
import com.lormeren.video.mediakit.MediaKitHelper
import com.lormeren.video.mediakit.MediaPropertyInfo
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.mediakit.RotateType
import com.lormeren.video.utils.BitmapUtils
import com.lormeren.video.utils.ColorUtils
import com.lormeren.video.utils.MatrixUtils
import com.lormeren.video.utils.MediaSaver
import com.lormeren.video.utils.MediaScanUtil
import com.lormeren.video.utils.PathUtils
import com.lormeren.video.utils.StackAction
import com.lormeren.video.utils.resString
import com.lormeren.video.utils.toastTopShort
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import com.renvozo.library.mtmediakit.model.MusicValue
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTPhotoClip
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTVideoClip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.listeners.CompositeMediaListener
import media.listeners.MediaPlayerListener
import java.io.File
import java.util.Timer
import java.util.TimerTask

/**
 * State of the single body-tune editor (BodyTuneScreen): the selected part, the strength of every
 * part with an undo stack of snapshots, body detection, playback and export. It works like the
 * editor's body tab (BodyTuneEditController) on a media kit of its own.
 */
class BodyTuneStateHolder(
    internal val editingRepository: EditingRepository,
    private val albumRepository: AlbumRepository,
) : BasicStateHolder() {

    companion object {
        private const val TAG = "BodyTune"

        /** Strengths every part starts with; Head, the part selected at start, has 30. */
        private val defaultParams = BodyTuneButtonAllProgress(30, 30, 30, 30, 0, 0, 30)

        @JvmStatic
        fun createMediaKitHelper() = MediaKitHelper()

        @JvmStatic
        fun createEffectAction() = StackAction<BodyTuneActionData>()

        @JvmStatic
        fun createTimer() = Timer()

        @JvmStatic
        fun saveByMediaType(holder: BodyTuneStateHolder) {
            if (holder.media is MediaItem.VideoItem) {
                holder.saveVideo()
            } else {
                holder.saveImage()
            }
        }

        @JvmStatic
        fun logExportAnalytics(holder: BodyTuneStateHolder, e: AnalyticsEventBuilder) {
            e.addLongParam(System.currentTimeMillis(), "video_id")
            e.addStringParam("from", "")
            val isVideo = holder.media is MediaItem.VideoItem
            // Only videos report a duration; images log 0.
            val duration = if (isVideo) holder.mediaKitHelper.mainTrackDuration else 0L
            e.addLongParam(duration, "save_time")
            e.addLongParam(duration, "media_time")
            e.addIntParam(if (isVideo) 1 else 0, "video_number")
            e.addIntParam(if (isVideo) 0 else 1, "picture_number")
            e.addStringParam("resolution", "1080p")
            e.addIntParam(0, "screen_type")
            e.addIntParam(2, "category")
            e.addStringParam("edit_func", holder.describeUsedParts())
        }
    }

    private val _selectedBodyTune = MutableStateFlow(BodyTuneEnum.Head)
    val selectedBodyTune: StateFlow<BodyTuneEnum> = _selectedBodyTune

    private val _allBtnType = MutableStateFlow(
        BodyTuneButtonAllType(
            BodyTuneType.Select,
            BodyTuneType.Normal,
            BodyTuneType.Normal,
            BodyTuneType.Normal,
            BodyTuneType.Normal,
            BodyTuneType.Normal,
            BodyTuneType.Normal
        )
    )
    val allBtnType: StateFlow<BodyTuneButtonAllType> = _allBtnType

    private val _selectedProgress = MutableStateFlow(defaultParams.head)
    val selectedProgress: StateFlow<Int> = _selectedProgress

    private val _bodyDetectionLoadingValue = MutableStateFlow(0f)
    val bodyDetectionLoadingValue: StateFlow<Float> = _bodyDetectionLoadingValue

    private val _bodyDetectionCompleted = MutableStateFlow(false)
    val bodyDetectionCompleted: StateFlow<Boolean> = _bodyDetectionCompleted

    private val _showUnSaveDialog = MutableStateFlow(false)
    val showUnSaveDialog: StateFlow<Boolean> = _showUnSaveDialog

    private val _videoCurrPos = MutableStateFlow(0L)
    val videoCurrPos: StateFlow<Long> = _videoCurrPos

    private val _videoDuration = MutableStateFlow(0L)
    val videoDuration: StateFlow<Long> = _videoDuration

    private val _isPlaying = MutableStateFlow(false)
    @get:JvmName("getIsPlaying")
    val isPlaying: StateFlow<Boolean> = _isPlaying

    private val _showTips = MutableStateFlow(false)
    val showTips: StateFlow<Boolean> = _showTips

    private val _showSaveLoading = MutableStateFlow(false)
    val showSaveLoading: StateFlow<Boolean> = _showSaveLoading

    private val _saveProgress = MutableStateFlow(0f)
    val saveProgress: StateFlow<Float> = _saveProgress

    private val _showMediaImageCover = MutableStateFlow(true)
    val showMediaImageCover: StateFlow<Boolean> = _showMediaImageCover

    private val effectAction: StackAction<BodyTuneActionData> by lazy { createEffectAction() }
    val canUndo: StateFlow<Boolean> get() = effectAction.canUndoFlow
    val canRedo: StateFlow<Boolean> get() = effectAction.canRedoFlow

    private val mediaKitHelper: MediaKitHelper by lazy { createMediaKitHelper() }
    private val tipsTimer: Timer by lazy { createTimer() }

    val selectMedia = albumRepository.selectedMediaFlow
    private var media: MediaItem? = null
    private var mediaPropertyInfo: MediaPropertyInfo? = null
    private var mediaKitConfig: MediaKitConfig? = null
    private var currentMediaClips: List<MTMediaClip>? = null

    /** Strengths the effect runs with now. */
    private var currentParams = defaultParams

    val exportedEvent: MutableLiveData<Boolean> = MutableLiveData(false)

    private var saveData: SaveData? = null
    private var inSaveProcessing = false

    private fun applyEffect(params: BodyTuneButtonAllProgress) {
        val data = params.toSnapshot()
        mediaKitHelper.apply {
            setBodyTuneWaist(data.headValue)
            setBodyTuneSlim(data.bodyValue)
            setBodyTuneLegs(data.legLengthValue)
            setBodyTuneWaistLine(data.waistValue)
            setBodyTuneShoulder(data.shouldersValue)
            setBodyTuneHip(data.hipsValue)
            setBodyTuneArms(data.legWidthValue)
        }
    }

    /** One "part:flag" pair per part, flag 1 when that part's strength is not 0. */
    private fun describeUsedParts(): String =
        BodyTuneEnum.values().joinToString(";") { tune ->
            tune.name + ":" + (if (currentParams.getProgress(tune) != 0) 1 else 0)
        }

    private fun restoreState(action: BodyTuneActionData) {
        _allBtnType.value = _allBtnType.value.copyWithValue(action.bodyTune, BodyTuneType.Select)
        _selectedBodyTune.value = _allBtnType.value.findSelectedEnum()
        currentParams = action.allProgress
        _selectedProgress.value = currentParams.getProgress(_selectedBodyTune.value)
        applyEffect(currentParams)
        (action.bodyTune.title.resString() + ": " + action.allProgress.getProgress(action.bodyTune)).toastTopShort()
    }

    fun setShowUnSaveDialog(isShow: Boolean) {
        _showUnSaveDialog.value = isShow
    }

    /**
     * Shows the no-body tip; it hides by itself after 1500 ms.
     */
    fun setShowTips(show: Boolean = true) {
        _showTips.value = show
        if (show) {
            tipsTimer.schedule(object : TimerTask() {
                override fun run() {
                    _showTips.value = false
                }
            }, 1500L)
        }
    }

    /**
     * Sets the state of one part's button. Selecting a part shows its strength on the slider;
     * a part without a detected body can't be selected and shows the tip instead.
     */
    fun updateBtnType(tune: BodyTuneEnum, type: BodyTuneType) {
        if (type == BodyTuneType.Select && tune.isAsh(_allBtnType.value)) {
            setShowTips()
            return
        }
        _allBtnType.value = _allBtnType.value.copyWithValue(tune, type)
        _selectedBodyTune.value = _allBtnType.value.findSelectedEnum()
        _selectedProgress.value = currentParams.getProgress(_selectedBodyTune.value)
    }

    /**
     * Applies a slider change to the selected part. A user's drag records one undo step when it
     * stops; the first drag first records the start state.
     */
    fun setProgress(progressInfo: ProgressInfo) {
        if (!progressInfo.fromUser) return
        val tune = _selectedBodyTune.value
        if (progressInfo.trackingStatus == TrackingStatus.START_TRACKING && effectAction.isUndoEmpty()) {
            effectAction.perform(BodyTuneActionData(tune, currentParams))
        }
        currentParams = currentParams.withProgress(tune, progressInfo.progress)
        _selectedProgress.value = progressInfo.progress
        applyEffect(currentParams)
        if (progressInfo.trackingStatus == TrackingStatus.STOP_TRACKING) {
            effectAction.perform(BodyTuneActionData(tune, currentParams))
        }
    }

    fun undo() {
        if (!effectAction.canUndo()) return
        effectAction.undo()?.let { restoreState(it) }
    }

    fun redo() {
        if (!effectAction.canRedo()) return
        effectAction.redo()?.let { restoreState(it) }
    }

    /** While comparing, the media kit shows the media without body tune. */
    fun applyCompareEffect(comparing: Boolean) {
        applyEffect(if (comparing) BodyTuneButtonAllProgress(0, 0, 0, 0, 0, 0, 0) else currentParams)
    }

    private fun saveVideo() {
        _showSaveLoading.value = true
        inSaveProcessing = true
        val videoFile = File(PathUtils.getVideoCachePath())
        videoFile.parentFile?.takeIf { !it.exists() }?.mkdirs()
        val config = mediaKitConfig!!
        saveData = SaveData(
            type = MediaType.VIDEO,
            saveUri = Uri.parse(videoFile.path),
            width = config.outputWidth,
            height = config.outputHeight,
            duration = mediaKitHelper.mainTrackDuration
        )
        viewModelScope.launch(Dispatchers.Main) {
            // Without a player or while another save runs nothing starts.
            if (!mediaKitHelper.saveVideo(videoFile.path, config)) {
                _showSaveLoading.value = false
                inSaveProcessing = false
            }
        }
    }

    private fun saveImage() {
        val path = media?.path ?: return
        _showSaveLoading.value = true
        inSaveProcessing = true
        viewModelScope.launch {
            val bitmap = mediaKitHelper.seekToCenter()
            val newUri = withContext(Dispatchers.IO) {
                if (bitmap == null || bitmap.width <= 0 || bitmap.height <= 0) return@withContext null
                val isPng = path.substringAfterLast(".", "").ifEmpty { "png" } == "png"
                val newPath = PathUtils.getImageCachePath(if (isPng) "png" else "jpg")
                File(newPath).parentFile?.mkdirs()
                val format = if (isPng) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
                if (BitmapUtils.saveBitmap(bitmap, newPath, 100, format)) {
                    val mimeType = if (isPng) MediaSaver.MimeType.PNG else MediaSaver.MimeType.JPEG
                    Uri.parse(MediaScanUtil.flushPhoto(newPath, mimeType).first)
                } else null
            }
            if (bitmap != null && newUri != null) {
                editingRepository.saveController = SaveData(
                    type = MediaType.IMAGE,
                    saveUri = newUri,
                    width = bitmap.width,
                    height = bitmap.height
                )
                exportedEvent.value = true
            }
            _showSaveLoading.value = false
            inSaveProcessing = false
            getAnalytics().logEvent("ig_video_create") { logExportAnalytics(this@BodyTuneStateHolder, this) }
        }
    }

    private fun onExported() {
        viewModelScope.launch {
            val data = saveData
            val path = data?.saveUri?.path
            if (data != null && path != null) {
                val uri = MediaScanUtil.flushVideo(path, data.duration, intArrayOf(data.width, data.height)).first
                editingRepository.saveController = data.copy(saveUri = Uri.parse(uri))
                exportedEvent.value = true
            }
            getAnalytics().logEvent("ig_video_create") { logExportAnalytics(this@BodyTuneStateHolder, this) }
        }
    }

    private suspend fun setupMediaKitData() {
        val item = media ?: return
        val info = mediaPropertyInfo ?: return
        var duration = 3000L
        val clip: MTSpeedMediaClip = when (item) {
            is MediaItem.VideoItem -> {
                duration = info.duration
                MTVideoClip().apply {
                    oriMusic = MusicValue(1.0f)
                    path = item.path
                }
            }
            is MediaItem.ImageItem -> MTPhotoClip().apply { path = item.path }
            else -> return
        }
        val matrixBox = MatrixBox()
        MatrixUtils.generateCenterCropMatrix(
            mediaKitConfig?.outputWidth ?: 0,
            mediaKitConfig?.outputHeight ?: 0,
            info.realWidth,
            info.realHeight,
            matrixBox.matrix
        )
        matrixBox.updateMatrixFloat()
        clip.scaleX = matrixBox.scaleX
        clip.scaleY = matrixBox.scaleY
        clip.width = info.displayHeight
        clip.height = info.displayWidth
        clip.fileRotation = info.normalizedRotation
        clip.setShowWidthAndHeight(info.realWidth, info.realHeight)
        clip.isHorizontalFlipped = false
        clip.isVerticalFlipped = false
        clip.mvRotation = RotateType.ROTATE_0.rawValue
        clip.startTime = 0
        clip.endTime = duration
        clip.speed = 1f
        clip.fileDuration = duration

        withContext(Dispatchers.Main) {
            val clips = arrayListOf(MTMediaClip(clip))
            currentMediaClips = clips
            mediaKitHelper.buildTimeline(clips)
            _videoDuration.value = mediaKitHelper.mainTrackDuration
            // Body detection reports its progress and the parts it found to the player listener.
            mediaKitHelper.bindMediaClips(clips)
            applyEffect(currentParams)
        }
    }

    suspend fun initMediaKit(
        adapter: CompositeMediaListener,
        playerContainer: FrameLayout,
        bgColor: Color,
    ) {
        val mediaItem = selectMedia.first() ?: return
        media = mediaItem
        val info = MediaPropertyInfo.readMediaPropertyInfo(playerContainer.context.applicationContext, mediaItem)
        mediaPropertyInfo = info
        val config = MediaKitConfig(
            outputWidth = info.realWidth,
            outputHeight = info.realHeight,
            viewBgColor = ColorUtils.colorToHex(bgColor),
            mediaKitEffect = MediaKitEffect.BODY_TUNE
        )
        mediaKitConfig = config
        mediaKitHelper.initMediaKit(playerListener, adapter, config, playerContainer)
        setupMediaKitData()
    }

    private val playerListener = object : MediaPlayerListener {
        override fun onVideoSizeChanged(width: Int, height: Int) {}
        override fun onSeekStart(seekTime: Long, totalDuration: Long) {}
        override fun onSeekComplete(seekTime: Long, totalDuration: Long) {
            // While saving, the player walks through the track: that is the save progress.
            if (isSaving() && totalDuration > 0) _saveProgress.value = seekTime * 1f / totalDuration
        }
        override fun onStart() {}
        override fun onPause2() {}
        override fun onProgress(currentPos: Long, totalDuration: Long, sourceDuration: Long) {}
        override fun onStatusChanged(status: MTMediaPlayerStatus?) {
            if (status == MTMediaPlayerStatus.MTMediaPlayerStatusRenderStart) {
                _showMediaImageCover.value = false
            }
            if (isSaving()) return
            when (status) {
                MTMediaPlayerStatus.MTMediaPlayerStatusOnStart -> _isPlaying.value = true
                MTMediaPlayerStatus.MTMediaPlayerStatusOnPause,
                MTMediaPlayerStatus.MTMediaPlayerStatusOnStop -> _isPlaying.value = false
                else -> {}
            }
        }
        override fun onResolutionChanged(previewWidth: Int, previewHeight: Int) {}

        // A stopped save was cancelled or failed: the preview is built again.
        override fun onStop() {
            if (!inSaveProcessing) return
            mediaKitHelper.onSaveEnded()
            viewModelScope.launch {
                mediaKitHelper.rebuildCanvas()
                setupMediaKitData()
            }
            _showSaveLoading.value = false
            inSaveProcessing = false
        }
        override fun onReset() {}
        // The playback position arrives as the first value of the range update.
        override fun onRangeUpdate(startTime: Long, endTime: Long, loopStartTime: Long, loopEndTime: Long) {
            _videoCurrPos.value = startTime
        }

        // The player releases the saved file when the save is complete.
        override fun onRelease() {
            if (!inSaveProcessing) return
            mediaKitHelper.onSaveEnded()
            mediaKitHelper.rebuildCanvas()
            onExported()
            _showSaveLoading.value = false
            inSaveProcessing = false
        }
        override fun onLoop() {}
        override fun onEnd() {}
        override fun onVolumeChanged(volumeL: Float, mute: Boolean) {}

        override fun onTip(what: Int) {
            if (!isSaving() && (what == 0 || what == 2)) R.string.deviant_large_format_video.resString().toastTopShort()
        }

        override fun onBodyDetectProgress(ratio: Float) {
            _bodyDetectionLoadingValue.value = ratio
            if (ratio >= 1f) _bodyDetectionCompleted.value = true
        }

        /** Parts the detection did not find (judgeId 0) are disabled and set to 0. */
        override fun onBodyInfo(bodyInfos: ArrayList<BodyInfo>) {
            bodyInfos.filter { it.judgeId == 0 }.forEach { info ->
                val tunes = when (info.body) {
                    BodyParts.HEAD -> listOf(BodyTuneEnum.Head)
                    BodyParts.SHOULDER -> listOf(BodyTuneEnum.Shoulders)
                    BodyParts.WAIST -> listOf(BodyTuneEnum.Waist)
                    BodyParts.HIP -> listOf(BodyTuneEnum.Hips)
                    BodyParts.SLIM_BODY -> listOf(BodyTuneEnum.Body)
                    BodyParts.LEGS -> listOf(BodyTuneEnum.LegLength, BodyTuneEnum.LegWidth)
                    else -> emptyList()
                }
                tunes.forEach { tune ->
                    updateBtnType(tune, BodyTuneType.UnEnabled)
                    currentParams = currentParams.withProgress(tune, 0)
                }
            }
            _selectedProgress.value = currentParams.getProgress(_selectedBodyTune.value)
            applyEffect(currentParams)
            _bodyDetectionCompleted.value = true
        }

        override fun onError(what: Int, position: Long, extra: Int, message: String?) {
            Log.i(TAG, "onError what = $what, extra = $extra, message = $message")
        }
    }

    fun export(fragment: Fragment) {
        // Blocks a second export while one runs or before media is loaded.
        if (media == null || isSaving()) return
        pause()
        runWithWriteExternalStoragePermission(fragment) {
            saveByMediaType(this)
        }
    }

    fun cancelSave() {
        if (isSaving()) {
            mediaKitHelper.cancelSave()
        }
    }

    fun isSaving(): Boolean = mediaKitHelper.isSaving() || inSaveProcessing

    fun pause() {
        mediaKitHelper.pausePlayback()
        _isPlaying.value = false
    }

    fun play() {
        mediaKitHelper.startPlayback()
    }

    fun seekTo(msec: Long) {
        pause()
        mediaKitHelper.seekPlayer(msec)
        _videoCurrPos.value = msec
    }

    fun isPlaying(): Boolean = mediaKitHelper.isPlaying()

    fun destroy() {
        tipsTimer.cancel()
        mediaKitHelper.destroyMediaKit()
    }
}
