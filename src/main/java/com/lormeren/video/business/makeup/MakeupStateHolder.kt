/*
 * Runs a makeup-editing screen for one selected photo or video. It loads the media into
 * MediaKitHelper, applies a chosen makeup look at an adjustable strength, and saves the result as
 * an encoded video or a captured still frame. UI state goes out as StateFlows; the look list comes
 * from the repository, is re-emitted on each download event, and has a "none" entry prepended.
 * initMediaKit must run first, because it sets media, mediaPropertyInfo and mediaKitConfig, which
 * setup and saving read. Material impressions are batched in slots and reported by a 10-second
 * timer, when the slots overflow, and on destroy.
 */
package com.lormeren.video.business.makeup

import android.graphics.Bitmap
import android.net.Uri
import android.util.Range
import android.widget.FrameLayout
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.business.save.SaveData
import com.lormeren.video.data.database.entity.MakeUpEntity
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.makeup.MakeupRepository
import com.lormeren.video.mediakit.MatrixBox
import com.lormeren.video.mediakit.MediaKitConfig
import com.lormeren.video.mediakit.MediaKitEffect
import com.lormeren.video.mediakit.MediaKitHelper
import com.lormeren.video.mediakit.MediaPropertyInfo
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.mediakit.RotateType
import com.lormeren.video.utils.BitmapUtils
import com.lormeren.video.utils.MatrixUtils
import com.lormeren.video.utils.MediaSaver
import com.lormeren.video.utils.MediaScanUtil
import com.lormeren.video.utils.PathUtils
import com.lormeren.video.utils.makeDirs
import com.renvozo.library.mtmediakit.model.MusicValue
import com.renvozo.library.mtmediakit.model.clip.MTPhotoClip
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTVideoClip
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import tracking.AnalyticsContext
import media.listeners.CompositeMediaListener
import sdkhub.SdkHub
import sdkhub.putInt
import sdkhub.putString
import sdkhub.putLong

/**
 * Holds the editor state for one session; call destroy when done to stop the impression timer and
 * release the media kit.
 */
class MakeupStateHolder(
    internal val editingRepository: EditingRepository,
    private val albumRepository: AlbumRepository,
    private val makeupRepository: MakeupRepository,
    internal val billingRepository: BillingRepository
) : BasicStateHolder() {

    internal val _showProTipsBanner = MutableStateFlow(false)
    val showProTipsBanner: StateFlow<Boolean> = _showProTipsBanner

    internal var proTipShowed = false

    private val _showUnSaveDialog = MutableStateFlow(false)
    val showUnSaveDialog: StateFlow<Boolean> = _showUnSaveDialog

    val selectMedia: StateFlow<MediaItem?> = albumRepository.selectedMediaFlow

    private var mediaKitConfig: MediaKitConfig? = null

    private var mediaPropertyInfo: MediaPropertyInfo? = null

    // 保存事件所需要的信息
    private var saveData: SaveData? = null

    /**
     * Id of a look whose download was started by a click; the init collector selects that look
     * once the list shows it as downloaded.
     */
    var rememberLastDownloadId: String? = null

    // 是否已经有更改
    var modified = false

    /**
     * Set while a save is running, alongside the helper's own saving flag; isSaving reads both.
     */
    internal var inSaveProcessing = false

    internal val noneEntity: MakeUpEntity by lazy {
        MakeUpEntity.buildNone()
    }

    /**
     * Download messages and successes are combined only to re-emit the current entity list, so the
     * UI sees fresh download states; their values are ignored. Until the repository emits, the
     * state is an empty list without even the none entry.
     */
    val makeupData: StateFlow<MakeUpUiState> =
        combine(makeupRepository.listFlow, makeupRepository.downloadStateHolder.messages) { entities, _ ->
            entities
        }.combine(makeupRepository.downloadStateHolder.successes) { entities, _ ->
            entities
        }.map { entities ->
            MakeUpUiState(listOf(noneEntity) + entities)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), MakeUpUiState(emptyList()))

    /**
     * The SDK is prepared before setup on first access, and any method that touches the helper
     * triggers it.
     */
    internal val mediaKitHelper by lazy {
        MediaKitHelper().apply {
            SdkHub.prepareMediaSdk()
            setup()
        }
    }

    internal val _videoCurrPos = MutableStateFlow(0L)
    val videoCurrPos: StateFlow<Long> = _videoCurrPos

    internal val _videoDuration = MutableStateFlow(0L)
    val videoDuration: StateFlow<Long> = _videoDuration

    private var media: MediaItem? = null

    internal val _isPlaying = MutableStateFlow(false)

    val isPlaying: StateFlow<Boolean> = _isPlaying

    internal val _showSaveLoading = MutableStateFlow(false)

    val showSaveLoading: StateFlow<Boolean> = _showSaveLoading

    internal val _saveProgress = MutableStateFlow(0f)
    val saveProgress: StateFlow<Float> = _saveProgress

    val exportedEvent = MutableLiveData(false)

    /**
     * Strength per look, keyed by entity id, seeded from the look's alpha on first selection so a
     * revisited look keeps the user's last level.
     */
    private val progressMap = HashMap<Long, Int>()

    internal val _showTips = MutableStateFlow<Int?>(null)
    val showTips: StateFlow<Int?> = _showTips

    private val _currentSelectProgress = MutableStateFlow<Int?>(null)
    val currentSelectProgress: StateFlow<Int?> = _currentSelectProgress

    // 当前 seekBar range
    private val _currentProgressRange = MutableStateFlow(Range(0, 100))
    val currentProgressRange: StateFlow<Range<Int>> = _currentProgressRange

    private val _currentDefaultProgress = MutableStateFlow(0)
    val currentDefaultProgress: StateFlow<Int> = _currentDefaultProgress

    private val _currentSelectedEntity = MutableStateFlow(noneEntity)
    val currentSelectedEntity: StateFlow<MakeUpEntity> = _currentSelectedEntity

    /**
     * Index of the impression slot being filled, from 0 to 9.
     */
    private var impressionKeyIndex = 0

    private val impressionKeys: HashMap<Int, String> by lazy { HashMap() }

    /**
     * Created on first access, which happens during construction when timerTask is scheduled; its
     * callbacks run on the timer's own thread.
     */
    private val timer: Timer by lazy {
        Timer()
    }

    // Reports collected impressions every 10 seconds
    private var timerTask: TimerTask? = object : TimerTask() {
        override fun run() {
            trackMaterialImpression()
        }
    }.also { timer.schedule(it, 10_000L, 10_000L) }

    /**
     * The collector runs for the holder's lifetime. The remembered id is cleared before selecting,
     * so later list emissions do not reselect the same look; a look still downloading just waits
     * for a later emission.
     */
    init {
        viewModelScope.launch(Dispatchers.Main) {
            makeupData.collect { state ->
                val lastId = rememberLastDownloadId ?: return@collect
                state.entities.firstOrNull { it.mId == lastId && it.isDownloaded }?.let {
                    rememberLastDownloadId = null
                    setCurrentSelected(it)
                }
            }
        }
    }

    internal val _showMediaImageCover = MutableStateFlow(true)
    val showMediaImageCover: StateFlow<Boolean> = _showMediaImageCover

    /**
     * Logs the confirmed look and its strength; the none look has no strength and is reported as
     * level 0.
     */
    private fun trackMaterialConfirm() {
        SdkHub.analytics.logEvent("ig_videoedit_func_yes") {
            putString("from_module", "视频编辑")
            putString("position", "首页")
            putString("sucai_name", "妆容")
            putString("cidc_sucai_id_0", _currentSelectedEntity.value.analyticsId)
            putInt(_currentSelectProgress.value ?: 0, "makeup_level")
        }
    }

    /**
     * Builds saveData before encoding starts so onExported can scan the file and report its size
     * and duration; a missing config yields 0 for width and height.
     */
    private fun saveVideo() {
        trackMaterialConfirm()
        _showSaveLoading.value = true
        inSaveProcessing = true
        val videoFile = File(PathUtils.getVideoCachePath())
        videoFile.parentFile?.let {
            if (!it.exists()) {
                it.mkdirs()
            }
        }
        saveData = SaveData(
            MediaType.VIDEO,
            videoFile.path.toUri(),
            mediaKitConfig?.outputWidth ?: 0,
            mediaKitConfig?.outputHeight ?: 0,
            mediaKitHelper.mainTrackDuration
        )
        viewModelScope.launch(Dispatchers.IO) {
            val isNeed = mediaKitHelper.saveVideo(videoFile.path, null)
            // A false result means no export was started, so the loading and saving flags are
            // reset; otherwise this method leaves them set and isSaving keeps returning true.
            if (!isNeed) {
                _showSaveLoading.value = false
                inSaveProcessing = false
            }
        }
    }

    /**
     * Runs on viewModelScope's main dispatcher. When saveData has a file path, the file is scanned
     * into the media store, a copy of saveData with the scanned uri goes to editingRepository, and
     * exportedEvent fires; without it only the analytics event is logged.
     */
    internal fun onExported() {
        modified = false
        viewModelScope.launch {
            saveData?.takeIf { it.saveUri.path != null }?.let { data ->
                val result = MediaScanUtil.flushVideo(
                    data.saveUri.path!!,
                    data.duration,
                    intArrayOf(data.width, data.height)
                )
                editingRepository.saveData = saveData?.copy(saveUri = Uri.parse(result.first))
                exportedEvent.value = true
            }
            SdkHub.analytics.logEvent("ig_video_create") {
                putLong(System.currentTimeMillis(), "video_id")
                putString("from", "")
                // Videos report the main track duration for both time fields; images report 0.
                val duration = if (media is MediaItem.VideoItem) mediaKitHelper.mainTrackDuration else 0L
                putLong(duration, "save_time")
                putLong(duration, "media_time")
                putInt(1, "video_number")
                putInt(0, "picture_number")
                putString("resolution", "1080p")
                putInt(0, "screen_type")
                putInt(2, "category")
                putString("position", AnalyticsContext.pageName)
                putString("cidc_sucai_id_0", _currentSelectedEntity.value.analyticsId)
            }
        }
    }

    /**
     * Playback state is read before the new config is applied and playback is restarted afterwards
     * only if it was running then. The none look clears the config and progress and returns early
     * without resuming. Example: first selecting look 7 with alpha 60 stores 60; after the user
     * moves it to 80, reselecting look 7 applies 80 while the default progress stays 60.
     */
    internal fun setCurrentSelected(entity: MakeUpEntity) {
        // The pro banner is shown at most once per holder, only to non-premium users, for three
        // seconds; picking a free look hides it.
        viewModelScope.launch(Dispatchers.IO) {
            // The check is launched on IO and not awaited, so it runs alongside the rest of this
            // method.
            setCurrentSelectedCheck(entity)
        }
        val wasPlaying = isPlayerPlaying()
        _currentSelectedEntity.value = entity
        if (entity.isNone) {
            _currentSelectProgress.value = null
            mediaKitHelper.applyMakeupConfig(null)
            return
        }
        _currentDefaultProgress.value = entity.alpha
        if (!progressMap.containsKey(entity.id)) {
            progressMap[entity.id] = entity.alpha
        }
        val alpha = progressMap.get(entity.id)!!
        _currentSelectProgress.value = alpha
        mediaKitHelper.applyMakeupConfig(PathUtils.getMakeUpPath(entity))
        mediaKitHelper.setMakeupLevel(alpha, _currentProgressRange.value)
        if (wasPlaying) {
            play()
        }
    }

    // MediaKit setup
    internal suspend fun setupMediaKitData() {
        // Returns silently unless initMediaKit has already set both the media and its properties.
        val itemValue = media ?: return
        val mediaPropertyInfoValue = mediaPropertyInfo ?: return
        val width = mediaPropertyInfoValue.realWidth
        val height = mediaPropertyInfoValue.realHeight
        val displayWidth = mediaPropertyInfoValue.displayWidth
        val displayHeight = mediaPropertyInfoValue.displayHeight
        var mediaClip: MTSpeedMediaClip? = null
        // Photos get a fixed 3,000 ms timeline; videos use their own duration.
        var maxDuration = 3_000L
        when (itemValue) {
            is MediaItem.VideoItem -> {
                maxDuration = mediaPropertyInfo!!.duration
                mediaClip = MTVideoClip().apply {
                    setPath(itemValue.path)
                    oriMusic = MusicValue(1f)
                }
            }

            is MediaItem.ImageItem -> {
                maxDuration = 3_000L
                mediaClip = MTPhotoClip().apply {
                    setPath(itemValue.path)
                }
            }
        }
        mediaClip?.let {
            val matrixBox = MatrixBox()
            // Fits the media's real size into the output size with a center crop, then copies the
            // resulting scale factors onto the clip.
            MatrixUtils.generateCenterCropMatrix(
                mediaKitConfig?.outputWidth ?: 0,
                mediaKitConfig?.outputHeight ?: 0,
                width,
                height,
                matrixBox.matrix
            )
            matrixBox.updateMatrixFloat()
            it.scaleX = matrixBox.scaleX
            it.scaleY = matrixBox.scaleY
            it.setWidth(displayWidth)
            it.setHeight(displayHeight)
            // File rotation comes from the media properties, while the extra MV rotation and both
            // flips are reset to none.
            it.setFileRotation(mediaPropertyInfoValue.normalizedRotation)
            it.setShowWidthAndHeight(width, height)
            it.isHorizontalFlipped = false
            it.isVerticalFlipped = false
            it.setMVRotation(RotateType.ROTATE_0.rawValue)
            it.startTime = 0L
            it.endTime = maxDuration
            it.setSpeed(1.0f)
            it.setFileDuration(maxDuration)
            // The finished clip is handed over on the main thread.
            withContext(Dispatchers.Main) {
                setupMediaKitDataBlock(it)
            }
        }
    }

    fun isPlayerPlaying(): Boolean {
        return mediaKitHelper.isPlayerReady()
    }

    /**
     * Synchronized because it is called from the timer thread and from the main thread. Each
     * non-empty slot is sent as cidc_sucai_id_<index> in one event; then slots and index are
     * reset, and onTracked runs inside the lock only when something was sent.
     */
    fun trackMaterialImpression(onTracked: (() -> Unit)? = null) = synchronized(impressionKeys) {
        if (impressionKeys.isNotEmpty()) {
            SdkHub.analytics.logEvent("ig_videoedit_sucai_impression") {
                putString("from_module", "视频编辑")
                putString("position", "首页")
                putString("sucai_name", "妆容")
                for ((index, analyticsId) in impressionKeys) {
                    putString("cidc_sucai_id_$index", analyticsId)
                }
            }
            impressionKeyIndex = 0
            impressionKeys.clear()
            onTracked?.invoke()
        }
    }

    fun analyseHintClick() {
        SdkHub.analytics.logEvent("hint_click") {
            putString("page_name", "妆容")
        }
    }

    fun analyseHintImpression() {
        SdkHub.analytics.logEvent("hint_impression") {
            putString("page_name", "妆容")
        }
    }


    /**
     * Re-runs selection for the current look, reapplying its config and stored strength.
     */
    fun applyMakeupEffect() {
        setCurrentSelected(_currentSelectedEntity.value)
    }

    fun cancelSave() {
        if (isSaving()) {
            mediaKitHelper.cancelSave()
        }
    }

    /**
     * Marks the edit as modified even when the same look is clicked again, but logs a click only
     * for a different look. A look that is not downloaded starts downloading and is remembered, so
     * a later click on another pending look replaces which one is auto-selected.
     */
    fun clickItem(mId: String) {
        modified = true
        if (_currentSelectedEntity.value.mId != mId) {
            SdkHub.analytics.logEvent("ig_videoedit_sucai_click") {
                putString("from_module", "视频编辑")
                putString("position", "首页")
                putString("sucai_name", "妆容")
                putString("sucai_id", mId)
            }
        }
        makeupData.value.entities.firstOrNull { it.mId == mId }?.let { entity ->
            if (entity.isDownloaded) {
                setCurrentSelected(entity)
                rememberLastDownloadId = null
            } else {
                startDownload(entity)
                rememberLastDownloadId = entity.mId
            }
        }
    }

    /**
     * Shows the original by dropping the level to the range's lower bound, 0 for the default 0 to
     * 100 range; releasing restores the stored progress, and nothing is restored for the none look
     * whose progress is null.
     */
    fun compare(showOriginal: Boolean) {
        if (showOriginal) {
            val range = _currentProgressRange.value
            mediaKitHelper.setMakeupLevel(range.lower, range)
            return
        }
        _currentSelectProgress.value?.let {
            mediaKitHelper.setMakeupLevel(it, _currentProgressRange.value)
        }
    }

    /**
     * The timer is stopped before the final flush, so no timer run can interleave with it; the
     * media kit is released last.
     */
    fun destroy() {
        // 销毁定时器
        timerTask?.cancel()
        timer.purge()
        timer.cancel()
        trackMaterialImpression()
        mediaKitHelper.destroyMediaKit()
    }

    /**
     * Ignored when no media was loaded or a save is already running; playback is paused before
     * asking for write permission, and saving starts only inside the permission callback.
     */
    fun export(fragment: Fragment, needTrackConfirmEvent: Boolean = true) {
        if (media == null || isSaving()) {
            return
        }

        if (needTrackConfirmEvent) {
            SdkHub.analytics.logEvent("videocrop_confirm") {
                putString("page_name", AnalyticsContext.pageName)
                putString("module_id", "")
                putString("from", if (media is MediaItem.VideoItem) "视频编辑" else "图片编辑")
                putString("cut_sub_function_bar", "美妆")
            }
        }

        pause()
        runWithWriteExternalStoragePermission(fragment = fragment) {
            saveMedia(this@MakeupStateHolder)
        }
    }

    fun hideProTipsBanner() {
        _showProTipsBanner.value = false
    }

    /**
     * Suspends until the album repository has a selected media; if that is null nothing is set up
     * and export stays a no-op. The output config uses the media's real width and height with the
     * makeup effect.
     */
    suspend fun initMediaKit(adapter: CompositeMediaListener, playerContainer: FrameLayout, bgColorStr: String) {
        val selected = albumRepository.selectedMediaFlow.first() ?: return
        media = selected
        val applicationContext = playerContainer.context.applicationContext
        mediaPropertyInfo = MediaPropertyInfo.readMediaPropertyInfo(applicationContext, selected)
        val width = mediaPropertyInfo!!.realWidth
        val height = mediaPropertyInfo!!.realHeight
        mediaKitConfig = MediaKitConfig(
            width,
            height,
            viewBgColor = bgColorStr,
            mediaKitEffect = MediaKitEffect.MAKE_UP
        )
        mediaKitHelper.initMediaKit(
            MediaKitPlayerListener(this),
            adapter,
            mediaKitConfig!!,
            playerContainer
        )
        setupMediaKitData()
    }

    /**
     * The own flag covers image saves and the span before the helper reports an encode in
     * progress.
     */
    fun isSaving(): Boolean = mediaKitHelper.isSaving() || inSaveProcessing

    /**
     * Example: slot 0 holds 95 chars and a 10-char id arrives; 10 + 95 + 1 = 106 exceeds 100, so
     * the index moves to 1 and the id fills empty slot 1. When slot 9 overflows, the flush resets
     * the index to 0 and its callback re-adds the id to slot 0. An id longer than 100 chars is
     * still stored alone in an empty slot.
     */
    fun onItemViewed(makeUpEntity: MakeUpEntity) {
        // Joins ids into slots of at most 100 chars; once the 10th slot is full the slots are reported first
        fun add(analyticsId: String) {
            val current = impressionKeys[impressionKeyIndex]
            if (current.isNullOrEmpty()) {
                impressionKeys[impressionKeyIndex] = analyticsId
                return
            }
            if (analyticsId.length + current.length + 1 <= 100) {
                impressionKeys[impressionKeyIndex] = "$current,$analyticsId"
                return
            }
            if (impressionKeyIndex >= 9) {
                trackMaterialImpression { add(analyticsId) }
                return
            }
            impressionKeyIndex++
            add(analyticsId)
        }
        // Shares the lock with trackMaterialImpression; the lock is reentrant, so the
        // flush-and-re-add path can run inside it.
        synchronized(impressionKeys) {
            add(makeUpEntity.analyticsId)
        }
    }

    fun pause() {
        mediaKitHelper.pausePlayback()
    }

    fun play() {
        mediaKitHelper.startPlayback()
    }

    /**
     * Returns before setting any flags when no media path is known.
     */
    fun saveImage() {
        val itemPath = media?.path ?: return
        _showSaveLoading.value = true
        inSaveProcessing = true

        viewModelScope.launch(Dispatchers.IO) {
            // A null or zero-sized frame skips writing, and saveImageFinish still receives a null
            // uri.
            val bitmap = mediaKitHelper.seekToCenter()
            var resultUri: Uri? = null
            if (bitmap != null && bitmap.width > 0 && bitmap.height > 0) {
                // The suffix is taken after the last dot of the source path; only an exact "png"
                // saves as PNG, and any other suffix, such as "jpg" or "webp", saves as JPEG at
                // quality 100.
                var suffix = itemPath.substringAfterLast(".", "")
                if (suffix.isEmpty()) {
                    suffix = "png"
                }
                val format: Bitmap.CompressFormat
                val type: MediaSaver.MimeType
                if (suffix == "png") {
                    format = Bitmap.CompressFormat.PNG
                    type = MediaSaver.MimeType.PNG
                } else {
                    format = Bitmap.CompressFormat.JPEG
                    type = MediaSaver.MimeType.JPEG
                }

                val path = PathUtils.getImageCachePath(suffix)
                val file = File(path)
                // The uri is set, and the create event logged, only when the directory exists and
                // the bitmap was written.
                if (file.makeDirs() && BitmapUtils.saveBitmap(bitmap, path, 100, format)) {
                    val flushPhoto = MediaScanUtil.flushPhoto(path, type)
                    resultUri = flushPhoto.first.toUri()
                    SdkHub.analytics.logEvent("ig_video_create") {
                        putLong(System.currentTimeMillis(), "video_id")
                        putString("from", "")
                        putInt(0, "save_time") // 保存时长
                        putInt(0, "media_time") // 视频时长
                        putInt(0, "video_number")
                        putInt(1, "picture_number") // 图片数量
                        putString("resolution", "1080p")
                        putInt(0, "screen_type") // 横竖屏
                        putInt(2, "category")
                        putString("position", AnalyticsContext.pageName)
                        putString("cidc_sucai_id_0", _currentSelectedEntity.value.analyticsId)
                    }
                }
            }
            // Back on the main thread, modified is cleared only when a uri was produced.
            withContext(Dispatchers.Main) {
                resultUri?.let { modified = false }
                saveImageFinish(bitmap, resultUri)
            }
        }
    }

    /**
     * The position flow is updated right away rather than waiting for a player callback, so the
     * seek bar does not jump back.
     */
    fun seekTo(msec: Long) {
        pause()
        mediaKitHelper.seekPlayer(msec)
        _videoCurrPos.value = msec
    }

    /**
     * Acts only on looks that already have a stored strength, so nothing happens for the none
     * look, and an unchanged value skips the media kit call.
     */
    fun setCurrentSelectProgress(progress: Int) {
        progressMap[_currentSelectedEntity.value.id]?.let {
            if (it != progress) {
                progressMap[_currentSelectedEntity.value.id] = progress
                _currentSelectProgress.value = progress
                mediaKitHelper.setMakeupLevel(progress, _currentProgressRange.value)
            }
        }
    }

    /**
     * Showing the dialog pauses playback; hiding it does not resume.
     */
    fun setShowUnSaveDialog(isShow: Boolean = false) {
        if (isShow) {
            pause()
        }
        _showUnSaveDialog.value = isShow
    }

    fun startDownload(makeUpEntity: MakeUpEntity) {
        viewModelScope.launch {
            makeupRepository.startDownload(makeUpEntity)
        }
    }

    companion object {
        @JvmStatic
        fun saveMedia(model: MakeupStateHolder): Any {
            // Video media goes through the encoder; anything else is saved as a still frame.
            if (model.media is MediaItem.VideoItem) model.saveVideo() else model.saveImage()
            return Unit
        }
    }
}
