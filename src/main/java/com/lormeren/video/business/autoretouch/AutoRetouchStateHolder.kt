/*
 * Holds the state of a retouch editing screen: it loads the selected album item into a media kit
 * player, applies beauty values from RetouchEffectData, keeps two undo/redo stacks and exports the
 * result. initMediaKit reads the item's properties, builds the config and a player listener, then
 * setupMediaKitData builds a one-clip timeline and reapplies the current effect and the saved
 * playhead. Every effect change goes through applyRetouchEffect, which pushes the values into the
 * helper and usually publishes them. Slider steps inside an effect page are recorded in
 * pageEffectAction, and confirmed results in allEffectAction. Export branches by media type: an
 * image finishes inside saveImage, while a video finishes when the listener's onRelease calls
 * onExported.
 */
package com.lormeren.video.business.autoretouch

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.widget.FrameLayout
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import tracking.AnalyticsContext
import tracking.analytics
import media.listeners.MediaPlayerListener
import appcontext.AppContextHolder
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
import com.lormeren.video.utils.makeDirs
import com.lormeren.video.utils.resString
import com.lormeren.video.utils.toastTopShort
import com.bumptech.glide.Glide
import com.renvozo.library.mtmediakit.aurora.effect.MTARBeautySkinEffect
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import com.renvozo.library.mtmediakit.model.MusicValue
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTPhotoClip
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTVideoClip
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.listeners.CompositeMediaListener
import java.io.File

/**
 * Screen state built on BasicStateHolder, which supplies viewModelScope and
 * runWithWriteExternalStoragePermission; the album repository gives the selected item and the
 * editing repository receives the finished SaveData.
 */
class AutoRetouchStateHolder(
    private val editingRepository: EditingRepository,
    private val albumRepository: AlbumRepository
) : BasicStateHolder() {

    /**
     * Created on first access through createMediaKitHelper, which already calls setup(), so every
     * use below works with a set-up helper.
     */
    private val mediaKitHelper by lazy { createMediaKitHelper() }

    private val _showUnSaveDialog = MutableStateFlow(false)
    val showUnSaveDialog: StateFlow<Boolean> = _showUnSaveDialog

    private val _videoCurrPos = MutableStateFlow(0L)
    val videoCurrPos: StateFlow<Long> = _videoCurrPos
    private val _videoDuration = MutableStateFlow(0L)
    val videoDuration: StateFlow<Long> = _videoDuration
    private val _isPlaying = MutableStateFlow(false)
    @get:JvmName("getIsPlaying")
    val isPlaying: StateFlow<Boolean> = _isPlaying

    /**
     * A string resource id for the tip banner, or null when no tip should show; written only by
     * the listener's onTip.
     */
    private val _showTips = MutableStateFlow<Int?>(null)
    val showTips: StateFlow<Int?> = _showTips

    private val _retouchEffectData = MutableStateFlow(RetouchEffectData())
    val retouchEffectData: StateFlow<RetouchEffectData> = _retouchEffectData

    private val _showSaveLoading = MutableStateFlow(false)
    val showSaveLoading: StateFlow<Boolean> = _showSaveLoading
    private val _saveProgress = MutableStateFlow(0f)
    val saveProgress: StateFlow<Float> = _saveProgress

    /**
     * First is the effect whose page was opened last and second is whether that page is open;
     * confirm and cancel only clear second, so first keeps the last effect after the page closes.
     */
    private val _showPageStatus = MutableStateFlow(Pair<RetouchEffect?, Boolean>(null, false))
    val showPageStatus: StateFlow<Pair<RetouchEffect?, Boolean>> = _showPageStatus

    /**
     * Placeholder cover shown before the player renders: the item's uri at init, cleared on render
     * start, then the cached current frame while a save runs.
     */
    private val _coverData = MutableStateFlow<CoverData?>(null)
    val coverData: StateFlow<CoverData?> = _coverData

    /**
     * Copy of the effect data taken when an effect page opens; cancel restores it, and it serves
     * as the baseline entry when allEffectAction is still empty.
     */
    private var lastRetouchEffect: RetouchEffectData? = null

    /**
     * Undo/redo stack of confirmed effect states across all pages; its first entry is a baseline,
     * so the first undo goes back to the state before the first change.
     */
    private val allEffectAction: StackAction<RetouchEffectData> by lazy { createAllEffectAction() }
    val allEffectCanUndo = allEffectAction.canUndoFlow
    val allEffectCanRedo = allEffectAction.canRedoFlow

    /**
     * Undo/redo stack for slider steps within the open effect page; showEffectPage clears it each
     * time a page opens.
     */
    private val pageEffectAction: StackAction<RetouchEffectData> by lazy { createPageEffectAction() }
    val pageEffectCanUndo = pageEffectAction.canUndoFlow
    val pageEffectCanRedo = pageEffectAction.canRedoFlow

    /**
     * Set to true when a page is confirmed and back to false after an export.
     */
    var modified = false
    /**
     * Becomes true once the auto beauty page is confirmed, after which
     * applyDefaultAutoBeautyEffectIfNeeded no longer applies its default of 50.
     */
    var autoBeautyModified = false
    /**
     * Marks the holder's own save window, which starts before the helper itself reports saving
     * (while the cover is cached), so isSaving is already true then.
     */
    private var inSaveProcessing = false
    val exportedEvent = MutableLiveData(false)
    /**
     * Built in initMediaKit; saveVideo reads it with !!, so export must not run before
     * initMediaKit has finished.
     */
    private var mediaKitConfig: MediaKitConfig? = null

    private var media: MediaItem? = null
    private var mediaPropertyInfo: MediaPropertyInfo? = null
    /**
     * Playhead captured when export starts; setupMediaKitData seeks back to it after the timeline
     * is rebuilt, and it is 0 before the first export.
     */
    private var positionWhenSave = 0L
    /**
     * Set only by saveVideo; cacheCover stores the first frame as its cover and onExported hands
     * it on with the scanned uri.
     */
    private var saveData: SaveData? = null

    /**
     * A default RetouchEffectData, used as the "before" state for compare and as the undo baseline
     * when no backup exists.
     */
    private val noEffectData by lazy { createNoEffectData() }
    val selectMedia = albumRepository.selectedMediaFlow

    /**
     * Returns without doing anything while no item is selected; the helper is set up before the
     * timeline is built, since setupMediaKitData needs a ready helper.
     */
    suspend fun initMediaKit(
        adapter: CompositeMediaListener,
        playerContainer: FrameLayout,
        bgColor: Color
    ) {
        val backgroundColorHex = ColorUtils.colorToHex(bgColor)
        val item = albumRepository.selectedMediaFlow.first() ?: return
        // Only fills the cover when none is set, so a cover cached earlier is kept if init runs
        // again.
        if (_coverData.value == null) {
            _coverData.value = CoverData(item.uri, null, null)
        }
        media = item
        //获取视频信息
        val propertyInfo = MediaPropertyInfo.readMediaPropertyInfo(playerContainer.context.applicationContext, item)
        mediaPropertyInfo = propertyInfo
        // The output size is the media's real width and height, and the view background takes the
        // given color as a hex string.
        mediaKitConfig = MediaKitConfig(
            outputWidth = propertyInfo.realWidth,
            outputHeight = propertyInfo.realHeight,
            viewBgColor = backgroundColorHex,
            mediaKitEffect = MediaKitEffect.RETOUCH
        )
        val config = mediaKitConfig!!
        val listener = object: MediaPlayerListener {
            override fun onStart() {
            }

            override fun onProgress(progress: Long, oldPosition: Long, newPosition: Long) {
            }

            override fun onSnapshot(index: Long, bitmap: Bitmap?) {
            }

            // After the player stops, the canvas and timeline are rebuilt in a coroutine; the save
            // flags are cleared at once, without waiting for that rebuild.
            override fun onStop() {
                viewModelScope.launch {
                    mediaKitHelper.rebuildCanvas()
                    setupMediaKitData()
                }
                _showSaveLoading.value = false
                inSaveProcessing = false
            }

            override fun onRangeUpdate(
                range: Long,
                start: Long,
                duration: Long,
                currentTime: Long
            ) {
                // The range value is taken as the current playback position.
                _videoCurrPos.value = range
            }

            override fun onSeekStart(progress: Long, oldPosition: Long) {
            }

            override fun onSeekComplete(progress: Long, total: Long) {
                // During a save this callback reports progress as a fraction; for example 1500 of
                // 3000 gives 0.5, while a total of 0 gives NaN or Infinity from float division.
                _saveProgress.value = progress * 1.0f / total
            }

            override fun onEnd() {
            }

            override fun onError(type: Int, time: Long, code: Int, message: String?) {
            }

            override fun onStatusChanged(status: MTMediaPlayerStatus?) {
                // Render start means real frames are visible, so the placeholder cover is dropped.
                if (status == MTMediaPlayerStatus.MTMediaPlayerStatusRenderStart) {
                    _coverData.value = null
                }
                // Status values other than start, pause and stop leave the playing flag unchanged.
                when (status) {
                    MTMediaPlayerStatus.MTMediaPlayerStatusOnStart -> {
                        _isPlaying.value = true
                    }
                    MTMediaPlayerStatus.MTMediaPlayerStatusOnPause,
                    MTMediaPlayerStatus.MTMediaPlayerStatusOnStop -> _isPlaying.value = false
                    else -> {}
                }
            }

            override fun onTip(type: Int) {
                // Tip types 0 and 2 show the cannot-play message; any other type clears the tip.
                if (type == 0 || type == 2) {
                    _showTips.value = R.string.tips_video_cannot_play
                } else {
                    _showTips.value = null
                }
            }

            override fun onVideoSizeChanged(type: Int, code: Int) {
                Log.i("AutoRetouch", "onPlayerSaveFailed type = $type, code = $code")
            }

            override fun onRenderSizeChanged(width: Int, height: Int) {
            }

            override fun onPause2() {
            }

            override fun onReset() {
            }

            override fun onResolutionChanged(width: Int, height: Int) {
            }

            override fun onBodyInfo(bodyInfos: ArrayList<app.body.BodyInfo>) {
            }

            override fun onFrame(timeStamp: Long, buffer: Bitmap?) {
            }

            override fun onSampleInfo(width: Int, height: Int, timeStamp: Long) {
            }

            override fun onLoop() {
            }

            // End of the video save path: the helper finishes the save, the canvas is rebuilt,
            // then onExported scans the file and publishes it before the loading state is cleared.
            override fun onRelease() {
                mediaKitHelper.onSaveEnded()
                mediaKitHelper.rebuildCanvas()
                onExported()
                _showSaveLoading.value = false
                inSaveProcessing = false
            }

            override fun onBodyDetectProgress(newRatio: Float) {
            }

            override fun onVolumeChanged(volume: Float, mute: Boolean) {
            }
        }
        mediaKitHelper.initMediaKit(listener, adapter, config, playerContainer)
        setupMediaKitData()
    }

    /**
     * Rebuilds the timeline from the current media and properties and returns early if either is
     * missing; a photo gets a fixed 3000 ms duration, a video its own duration.
     */
    private suspend fun setupMediaKitData() {
        media ?: return
        val propertyInfo = mediaPropertyInfo ?: return
        val realWidth = propertyInfo.realWidth
        val realHeight = propertyInfo.realHeight
        val displayWidth = propertyInfo.displayHeight
        val displayHeight = propertyInfo.displayWidth

        //photo对应持续的时长
        var duration = 3000L

        //创建片段
        val clip: MTSpeedMediaClip? = when (media) {
            is MediaItem.VideoItem -> {
                MTVideoClip().apply {
                    // The video keeps its original audio at full volume, 1.0.
                    oriMusic = MusicValue(1.0f)
                    path = media!!.path
                }.also {
                    duration = propertyInfo.duration
                }
            }
            is MediaItem.ImageItem -> {
                MTPhotoClip().apply {
                    path = media!!.path
                }
            }
            else -> {
                null
            }
        }

        //如果片段不为空
        if (clip != null) {
            //矩阵盒子
            val velaMatrix = MatrixBox()
            //计算中心裁减
            MatrixUtils.generateCenterCropMatrix(
                mediaKitConfig?.width ?: 0,
                mediaKitConfig?.height ?: 0,
                realWidth,
                realHeight,
                velaMatrix.matrix
            )
            // The center-crop matrix is written into the box's matrix from the config size (0 when
            // the config is missing) and the real media size; after this call the box's scale
            // values are read and copied onto the clip.
            velaMatrix.updateMatrixFloat()

            // The clip takes the file's normalized rotation, no flips and a rotation of 0 on top
            // of that.
            clip.apply {
                scaleX = velaMatrix.scaleX
                scaleY = velaMatrix.scaleY
                width = displayWidth
                height = displayHeight
                fileRotation = propertyInfo.normalizedRotation
                setShowWidthAndHeight(realWidth, realHeight)
                horizontalFlipped = false
                verticalFlipped = false
                setMVRotation(RotateType.ROTATE_0.rawValue)
            }

            // The clip spans 0 to its duration at speed 1, so a photo runs 0 to 3000 ms.
            clip.startTime = 0L
            clip.endTime = duration

            clip.speed = 1f
            clip.fileDuration = duration

            // The timeline is built on the main thread; the duration is then published, the
            // current effect is applied again because the new timeline starts without it, and the
            // player seeks back to positionWhenSave.
            withContext(Dispatchers.Main) {
                // 生成片段列表
                val clips = ArrayList<MTMediaClip>().apply {
                    MTMediaClip(clip).let {
                        add(it)
                    }
                }
                mediaKitHelper.buildTimeline(clips)
                mediaKitHelper.effectManager?.trackController = mediaKitHelper.viewHost
                _videoDuration.value = mediaKitHelper.mainTrackDuration
                applyRetouchEffect(_retouchEffectData.value)
                mediaKitHelper.seekPlayer(positionWhenSave)
            }
        }
    }

    /**
     * Does nothing when no save is running.
     */
    fun cancelSave() {
        if (isSaving()) {
            mediaKitHelper.cancelSave()
        }
    }

    /**
     * Grabs two frames on the IO dispatcher: the current one becomes the on-screen cover while the
     * save runs, and the frame at 0 becomes saveData's cover when saveData exists; each bitmap is
     * recycled whether or not it was written.
     */
    private suspend fun cacheCover() = withContext(Dispatchers.IO) {
        var bmp = mediaKitHelper.seekSuspend(mediaKitHelper.position)
        bmp?.let { bitmap ->
            val coverPathNew = PathUtils.getCoverCachePath()
            File(coverPathNew).makeDirs()
            if (BitmapUtils.saveBitmap(bitmap, coverPathNew)) {
                val path = Uri.parse(coverPathNew).path
                _coverData.value = CoverData(null, path, null)
                // Preloads the file into Glide so the cover can show at once.
                Glide.with(AppContextHolder.appContext).load(path).preload()
            }
            bitmap.recycle()
        }

        bmp = mediaKitHelper.seekSuspend(0L)
        bmp?.let { bitmap ->
            val coverPathNew = PathUtils.getCoverCachePath()
            File(coverPathNew).makeDirs()
            if (BitmapUtils.saveBitmap(bitmap, coverPathNew)) {
                saveData?.coverUri = Uri.parse(coverPathNew)
                Glide.with(AppContextHolder.appContext).load(saveData?.coverUri?.path)
                    .preload()
            }
            bitmap.recycle()
        }
    }

    /**
     * Slider handler: at drag start the current state is pushed as the page baseline if the page
     * stack is empty; each step is applied live while the page is open, but only the value at drag
     * stop is pushed. Dragging from 20 to 60 pushes 20 at the start, applies each step in between,
     * and pushes 60 at the end.
     */
    fun applySelectRetouchEffect(progressInfo: ProgressInfo) {
        if (progressInfo.trackingStatus == TrackingStatus.START_TRACKING) {
            // 滑动开始时，记录第一次的 action
            if (pageEffectAction.isUndoEmpty()) {
                pageEffectAction.perform(_retouchEffectData.value)
            }
        }
        val retouchEffectData = _retouchEffectData.value
        // Returns when no effect page has been chosen; when the chosen page is closed the value is
        // ignored.
        val retouchEffect = _showPageStatus.value.first ?: return
        if (_showPageStatus.value.second) {
            val copy = retouchEffectData.withValue(retouchEffect, progressInfo.progress)
            applyRetouchEffect(copy)
            if (progressInfo.trackingStatus == TrackingStatus.STOP_TRACKING) {
                pageEffectAction.perform(copy)
            }
        }
    }

    fun destroy() {
        mediaKitHelper.destroyMediaKit()
    }

    /**
     * Returns when there is no media or a save is already running; the confirm analytics run in
     * their own coroutine, while the pause and the permission-gated save go ahead at once.
     */
    fun export(fragment: Fragment) {
        if (media == null || isSaving()) {
            return
        }
        viewModelScope.launch {
            val data = _retouchEffectData.first()
            analytics().logEvent("videocrop_confirm") {
                addStringParam(
                    "page_name",
                    AnalyticsContext.pageName
                )
                addStringParam("module_id", "")
                addStringParam("from", if (media is MediaItem.VideoItem) "视频编辑" else "图片编辑")
                // One flag per effect: 1 when its value is above 0, or for acne when it is on,
                // else 0.
                addStringParam(
                    "cut_sub_function_bar",
                    "自动美颜:" + (if (data.autoBeautyValue > 0) 1 else 0) + ";" +
                            "磨皮:" + (if (data.smoothValue > 0) 1 else 0) + ";" +
                            "瘦脸:" + (if (data.slimValue > 0) 1 else 0) + ";" +
                            "祛痘:" + (if (data.acneOn) 1 else 0) + ";" +
                            "祛黑眼圈:" + (if (data.darkCirclesValue > 0) 1 else 0)
                )
            }
        }

        pause()
        runWithWriteExternalStoragePermission(fragment) {
            //1、如果是图片，直接保存图片
            //2、如果是视频，先用mediaKitHelper.saveVideo方法保存视频
            positionWhenSave = mediaKitHelper.position
            if (media is MediaItem.VideoItem) {
                saveVideo()
            } else {
                saveImage()
            }
        }
    }

    /**
     * Returns the helper's player-ready state; the isPlaying flow is updated separately from the
     * player status callbacks.
     */
    fun isPlaying(): Boolean {
        return mediaKitHelper.isPlayerReady()
    }

    /**
     * True while the helper is saving or while the holder's own save window is open.
     */
    fun isSaving(): Boolean {
        return mediaKitHelper.isSaving() || inSaveProcessing
    }

    /**
     * Runs after a video save: the media scan and saveController update happen only when saveData
     * has a path, and the analytics event is logged either way.
     */
    private fun onExported() {
        modified = false
        viewModelScope.launch {
            val saveData = saveData?.takeIf { it.saveUri.path != null }
            if (saveData != null) {
                val uri = MediaScanUtil.flushVideo(
                    saveData.saveUri.path!!,
                    saveData.duration,
                    intArrayOf(saveData.width, saveData.height)
                )
                // The repository gets a copy of saveData whose uri is the one returned by the
                // media scan, not the cache file path.
                editingRepository.saveController = this@AutoRetouchStateHolder.saveData?.withSaveUri(Uri.parse(uri.first))
                exportedEvent.value = true
            }
            val effectData = _retouchEffectData.first()
            analytics().logEvent("ig_video_create") {
                addLongParam(System.currentTimeMillis(), "video_id")
                addStringParam("from", "")
                // An image reports a duration of 0; a video reports the main track duration for
                // both time fields.
                val duration = if (media is MediaItem.VideoItem) mediaKitHelper.mainTrackDuration else 0L
                addLongParam(duration, "save_time")
                addLongParam(duration, "media_time")
                addIntParam(1, "video_number")
                addIntParam(0, "picture_number")
                addStringParam("resolution", "1080p")
                addIntParam(0, "screen_type")
                addIntParam(2, "category")
                addStringParam(
                    "position",
                    AnalyticsContext.pageName
                )
                addStringParam(
                    "edit_func",
                    "自动美颜:" + (if (effectData.autoBeautyValue > 0) 1 else 0) + ";" +
                            "磨皮:" + (if (effectData.smoothValue > 0) 1 else 0) + ";" +
                            "瘦脸:" + (if (effectData.slimValue > 0) 1 else 0) + ";" +
                            "祛痘:" + (if (effectData.acneOn) 1 else 0) + ";" +
                            "祛黑眼圈:" + (if (effectData.darkCirclesValue > 0) 1 else 0)
                )
            }
        }
    }

    fun play() {
        mediaKitHelper.startPlayback()
    }

    fun pause() {
        mediaKitHelper.pausePlayback()
    }

    /**
     * Pauses first, then publishes the target position right away instead of waiting for the next
     * range update.
     */
    fun seekTo(msec: Long) {
        pause()
        mediaKitHelper.seekPlayer(msec)
        _videoCurrPos.value = msec
    }

    //设置离开页面的弹框
    fun setShowUnSaveDialog(isShow: Boolean) {
        this._showUnSaveDialog.value = isShow
    }

    /**
     * The order matters: the page stack is cleared, the backup is taken before the auto beauty
     * default is applied (so cancel returns to the value before that default), and then the page
     * is shown.
     */
    fun showEffectPage(effect: RetouchEffect) {
        pageEffectAction.clearAllAction()
        backupRetouchEffect()
        applyDefaultAutoBeautyEffectIfNeeded(effect)
        _showPageStatus.value = Pair(effect, true)
    }

    /**
     * The default of 50 is applied only when auto beauty was never confirmed, the page is auto
     * beauty and the media is a video; it is published but pushed to neither stack.
     */
    private fun applyDefaultAutoBeautyEffectIfNeeded(onClickRetouchEffect: RetouchEffect) {
        //1、没有编辑过
        //2、进入的是自动美颜页面
        //3、视频类型
        //api设置默认自动美颜效果为50
        if (!autoBeautyModified && onClickRetouchEffect == RetouchEffect.AUTO_BEAUTY && media is MediaItem.VideoItem) {
            val curRetouchEffectData = _retouchEffectData.value
            val data = curRetouchEffectData.withValue(RetouchEffect.AUTO_BEAUTY, 50)
            applyRetouchEffect(data)
        }
    }

    private fun backupRetouchEffect() {
        lastRetouchEffect = _retouchEffectData.value.copy()
    }

    /**
     * Commits the page: if the global stack is empty, the backup (or noEffectData) goes in first
     * as the baseline, then the current state. For example, a first confirm of smooth 40 leaves
     * the stack as baseline followed by smooth 40.
     */
    fun confirmPageFinalEffect(retouchEffect: RetouchEffect?) {
        if (allEffectAction.isUndoEmpty()) {
            allEffectAction.perform(lastRetouchEffect ?: noEffectData)
        }
        allEffectAction.perform(_retouchEffectData.value)
        pause()
        // Closes the page but keeps its effect in first.
        _showPageStatus.value = _showPageStatus.value.copy(second = false)
        clearBackupRetouchEffect()
        modified = true
        if (retouchEffect == RetouchEffect.AUTO_BEAUTY) {
            autoBeautyModified = true
        }
    }

    /**
     * Discards the page's changes by reapplying and republishing the backup taken when the page
     * opened.
     */
    fun cancelPageFinalEffect() {
        pause()
        _showPageStatus.value = _showPageStatus.value.copy(second = false)
        restoreBackupRetouchEffect()
    }

    /**
     * Compare mode applies effects without publishing them, so _retouchEffectData keeps the user's
     * values and releasing compare reapplies them.
     */
    fun applyCompareRetouchEffect(compare: Boolean) {
        if (compare) {
            applyRetouchEffect(noEffectData, false)
        } else {
            applyRetouchEffect(_retouchEffectData.value, false)
        }
    }

    /**
     * Pushes each value to its own helper setter; when the smooth skin effect exists, three more
     * beauty degrees, each selected by a numeric code, are set to 0 (0.0f / 100.0f) on every call;
     * the data is published only when emitData is true.
     */
    private fun applyRetouchEffect(retouchEffectData: RetouchEffectData, emitData: Boolean = true) {
        //自动美颜
        val autoBeautyValue = retouchEffectData.autoBeautyValue
        mediaKitHelper.setSkinIntensity(autoBeautyValue)
        //瘦脸
        val slimValue = retouchEffectData.slimValue
        mediaKitHelper.setMakeupIntensity(slimValue)
        //磨皮
        val smoothValue = retouchEffectData.smoothValue
        mediaKitHelper.setSkinLevel(smoothValue)
        //祛痘
        val acneOn = retouchEffectData.acneOn
        mediaKitHelper.setSkinSmoothEnabled(acneOn)
        //祛黑眼圈
        val darkCirclesValue = retouchEffectData.darkCirclesValue
        mediaKitHelper.setSkinSmoothLevel(darkCirclesValue)
        mediaKitHelper.smoothSkinEffectId?.let { effectId ->
            mediaKitHelper.editor?.getEffect(effectId)?.let {
                val beautySkinEffect: MTARBeautySkinEffect = it as MTARBeautySkinEffect
                beautySkinEffect.setBeautyDegree(0.0f / 100.0f, 4377)
            }
        }
        mediaKitHelper.smoothSkinEffectId?.let { effectId ->
            mediaKitHelper.editor?.getEffect(effectId)?.let {
                val beautySkinEffect: MTARBeautySkinEffect = it as MTARBeautySkinEffect
                beautySkinEffect.setBeautyDegree(0.0f / 100.0f, 4355)
            }
        }
        mediaKitHelper.smoothSkinEffectId?.let { effectId ->
            mediaKitHelper.editor?.getEffect(effectId)?.let {
                val beautySkinEffect: MTARBeautySkinEffect = it as MTARBeautySkinEffect
                beautySkinEffect.setBeautyDegree(0.0f / 100.0f, 4356)
            }
        }
        if (emitData) {
            _retouchEffectData.value = retouchEffectData
        }
    }

    /**
     * Does nothing when no backup exists; otherwise it reapplies and publishes the backup, then
     * clears it.
     */
    private fun restoreBackupRetouchEffect() {
        lastRetouchEffect?.let { applyRetouchEffect(it) }
        clearBackupRetouchEffect()
    }

    private fun clearBackupRetouchEffect() {
        lastRetouchEffect = null
    }

    //祛痘效果的切换
    fun switchAcneEffect() {
        // The baseline is the backup while a page is open, otherwise noEffectData.
        if (allEffectAction.isUndoEmpty()) {
            allEffectAction.perform(lastRetouchEffect ?: noEffectData)
        }
        val retouchEffectData = _retouchEffectData.value
        // Toggles acne between 1 and 0, then records the new state on the global stack; the page
        // stack is not involved.
        val copy = retouchEffectData.withValue(RetouchEffect.ACNE, if (retouchEffectData.acneOn) 0 else 1)
        applyRetouchEffect(copy)
        allEffectAction.perform(_retouchEffectData.value)
    }

    /**
     * Returns when the media has no path; the flags are set before the coroutine starts so
     * isSaving is already true for any tap that follows.
     */
    private fun saveImage() {
        val uri = media?.path ?: return
        _showSaveLoading.value = true
        inSaveProcessing = true
        viewModelScope.launch(Dispatchers.Default) {
            // Runs on the Default dispatcher: the cover is cached, then a frame taken at the
            // center position is written as the image.
            cacheCover()
            val bitmap = mediaKitHelper.seekToCenter()
            var fileUri: Uri? = null
            if (bitmap != null && bitmap.width > 0 && bitmap.height > 0) {
                // The suffix is the text after the last dot, and png when there is none; only png
                // gives PNG, any other suffix such as jpg is written as JPEG at quality 100.
                var suffix = uri.substringAfterLast(".", "")
                if (suffix.isEmpty()) {
                    suffix = "png"
                }
                val format: Bitmap.CompressFormat
                val mimeType: MediaSaver.MimeType
                if (suffix == "png") {
                    format = Bitmap.CompressFormat.PNG
                    mimeType = MediaSaver.MimeType.PNG
                } else {
                    format = Bitmap.CompressFormat.JPEG
                    mimeType = MediaSaver.MimeType.JPEG
                }
                val path = PathUtils.getImageCachePath(suffix)
                val mkdirs = File(path).makeDirs()
                if (mkdirs) {
                    if (BitmapUtils.saveBitmap(bitmap, path, 100, format)) {
                        // The media scan returns a pair whose first element is the uri string of
                        // the saved image.
                        val resultUri = MediaScanUtil.flushPhoto(path, mimeType)
                        fileUri = Uri.parse(resultUri.first)
                        val effectData = _retouchEffectData.first()
                        analytics().logEvent("ig_video_create") {
                            addLongParam(System.currentTimeMillis(), "video_id")
                            addStringParam("from", "")
                            addIntParam(0, "save_time")
                            addIntParam(0, "media_time")
                            addIntParam(0, "video_number")
                            addIntParam(1, "picture_number")
                            addStringParam("resolution", "1080p")
                            addIntParam(0, "screen_type")
                            addIntParam(2, "category")
                            addStringParam(
                                "position",
                                AnalyticsContext.pageName
                            )
                            addStringParam(
                                "edit_func",
                                "自动美颜:" + (if (effectData.autoBeautyValue > 0) 1 else 0) + ";" +
                                        "磨皮:" + (if (effectData.smoothValue > 0) 1 else 0) + ";" +
                                        "瘦脸:" + (if (effectData.slimValue > 0) 1 else 0) + ";" +
                                        "祛痘:" + (if (effectData.acneOn) 1 else 0) + ";" +
                                        "祛黑眼圈:" + (if (effectData.darkCirclesValue > 0) 1 else 0)
                            )
                        }
                    }
                }
            }
            val finalUri = fileUri

            // Back on the main thread the result is published only when both the bitmap and the
            // scanned uri exist; the loading state, the save flags and modified are reset on every
            // path.
            withContext(Dispatchers.Main) {
                if (bitmap != null && finalUri != null) {
                    editingRepository.saveController = SaveData(
                        type = MediaType.IMAGE, // 图片
                        saveUri = finalUri,
                        width = bitmap.width,
                        height = bitmap.height
                    )
                    exportedEvent.value = true
                }
                _showSaveLoading.value = false
                inSaveProcessing = false
                modified = false
            }
        }
    }

    /**
     * Sets the save flags at once, creates the cache file's parent directory and records SaveData
     * from the config size and main track duration; when saveVideo starts, completion arrives
     * through the listener's onRelease.
     */
    private fun saveVideo() {
        _showSaveLoading.value = true
        inSaveProcessing = true
        val savePath = PathUtils.getVideoCachePath()
        val saveFile = File(savePath)
        val parentFile = saveFile.parentFile
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs()
        }

        saveData = SaveData(
            type = MediaType.VIDEO,
            saveUri = Uri.parse(saveFile.path),
            width = mediaKitConfig!!.width,
            height = mediaKitConfig!!.height,
            duration = mediaKitHelper.mainTrackDuration
        )
        viewModelScope.launch(Dispatchers.Default) {
            cacheCover()
            val startSave = mediaKitHelper.saveVideo(saveFile.path, mediaKitConfig)
            // A save that fails to start clears the flags here, since no listener callback will
            // follow.
            if (!startSave) {
                _showSaveLoading.value = false
                inSaveProcessing = false
            }
        }
    }

    /**
     * Snapshots the current state, steps back on the global stack and applies it; diff gives the
     * effect that changed and a value, which is toasted as "name : value", with acne shown as an
     * on or off string.
     */
    fun undoAllEffect() {
        if (allEffectAction.canUndo()) {
            val rememberData = _retouchEffectData.value.copy()
            val finalRetouchData = allEffectAction.undo()

            finalRetouchData?.let {
                applyRetouchEffect(it)
                rememberData.diff(it)?.let { p: Pair<RetouchEffect, Int> ->
                    (
                        if (p.first == RetouchEffect.ACNE) {
                            "${p.first.effectName.resString()} : ${(
                                if (p.second == 1) {
                                    R.string.account_on
                                } else {
                                    R.string.account_off
                                }
                            ).resString()}"
                        } else {
                            "${p.first.effectName.resString()} : ${p.second}"
                        }
                    ).toastTopShort()
                }
            }
        }
    }

    /**
     * Steps forward on the global stack, the mirror of undoAllEffect.
     */
    fun redoAllEffect() {
        if (allEffectAction.canRedo()) {
            val rememberData = _retouchEffectData.value.copy()
            val finalRetouchData = allEffectAction.redo()

            finalRetouchData?.let {
                applyRetouchEffect(it)
                rememberData.diff(it)?.let { p: Pair<RetouchEffect, Int> ->
                    (
                        if (p.first == RetouchEffect.ACNE) {
                            "${p.first.effectName.resString()} : ${(
                                if (p.second == 1) {
                                    R.string.account_on
                                } else {
                                    R.string.account_off
                                }
                            ).resString()}"
                        } else {
                            "${p.first.effectName.resString()} : ${p.second}"
                        }
                    ).toastTopShort()
                }
            }
        }
    }

    /**
     * Steps back within the open effect page, with the same toast as undoAllEffect.
     */
    fun undoPageEffect() {
        if (pageEffectAction.canUndo()) {
            val rememberData = _retouchEffectData.value.copy()
            val finalRetouchData = pageEffectAction.undo()

            finalRetouchData?.let {
                applyRetouchEffect(it)
                rememberData.diff(it)?.let { p: Pair<RetouchEffect, Int> ->
                    (
                        if (p.first == RetouchEffect.ACNE) {
                            "${p.first.effectName.resString()} : ${(
                                if (p.second == 1) {
                                    R.string.account_on
                                } else {
                                    R.string.account_off
                                }
                            ).resString()}"
                        } else {
                            "${p.first.effectName.resString()} : ${p.second}"
                        }
                    ).toastTopShort()
                }
            }
        }
    }

    /**
     * Steps forward within the open effect page.
     */
    fun redoPageEffect() {
        if (pageEffectAction.canRedo()) {
            val rememberData = _retouchEffectData.value.copy()
            val finalRetouchData = pageEffectAction.redo()

            finalRetouchData?.let {
                applyRetouchEffect(it)
                rememberData.diff(it)?.let { p: Pair<RetouchEffect, Int> ->
                    (
                        if (p.first == RetouchEffect.ACNE) {
                            "${p.first.effectName.resString()} : ${(
                                if (p.second == 1) {
                                    R.string.account_on
                                } else {
                                    R.string.account_off
                                }
                            ).resString()}"
                        } else {
                            "${p.first.effectName.resString()} : ${p.second}"
                        }
                    ).toastTopShort()
                }
            }
        }
    }

    companion object {
        private fun createAllEffectAction(): StackAction<RetouchEffectData> {
            return StackAction()
        }

        private fun createPageEffectAction(): StackAction<RetouchEffectData> {
            return StackAction()
        }

        /**
         * Returns a fresh default instance on each call; the holder keeps one lazily in
         * noEffectData.
         */
        @JvmStatic
        fun createNoEffectData(): RetouchEffectData {
            return RetouchEffectData()
        }

        /**
         * The save step that [export] runs once write permission is granted: the position is
         * kept, then a video is saved through the media kit and a photo as an image.
         */
        @JvmStatic
        fun runExport(holder: AutoRetouchStateHolder) {
            holder.positionWhenSave = holder.mediaKitHelper.position
            if (holder.media is MediaItem.VideoItem) {
                holder.saveVideo()
            } else {
                holder.saveImage()
            }
        }

        /**
         * The helper is set up once at creation, before initMediaKit attaches the listener and the
         * view.
         */
        @JvmStatic
        fun createMediaKitHelper(): MediaKitHelper {
            return MediaKitHelper().apply {
                setup()
            }
        }
    }
}
