/*
 * Holds the editor state for one studio session on a video or an image. It chooses the media to
 * load, starts the media kit player, and exposes UI state through StateFlows and LiveData.
 * Enhancing a video longer than the duration limit goes through a trim window, a trimmed copy made
 * on IO, and a rebuild of the main timeline; enhance results are shown either as a plain timeline
 * or as a repair-compare view, and the top of EnhanceEditController's action stack counts as the
 * current result. Export opens a format sheet for videos and then encodes, or saves a single frame
 * for images; completion callbacks send the result either to the callback set by exportForRalmeVel
 * or to the normal finish path. Effect changes are written into the current EditorDraft and saved
 * unless persistence is off, and applyDraft replays them onto the edit controllers.
 */
package com.lormeren.video.business.editor

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import kotlin.jvm.internal.Ref
import android.widget.FrameLayout
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsProvider
import appcontext.AppContextHolder
import com.lormeren.video.analytics.MediaUtils
import com.lormeren.video.analytics.SaveBeautyParams
import com.lormeren.video.business.autoretouch.CoverData
import com.lormeren.video.business.autoretouch.RetouchEffectData
import com.lormeren.video.business.bodytune.BodyTuneButtonAllProgress
import com.lormeren.video.business.bodytune.BodyTuneEffectData
import com.lormeren.video.business.editor.tab.enhance.EnhanceEditController
import com.lormeren.video.business.editor.tab.enhance.EnhanceHistoryItem
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.business.facetune.FacialEffectPart
import com.lormeren.video.business.save.SaveData
import com.lormeren.video.business.save.SelectFormatState
import com.lormeren.video.business.save.SharePlatform
import com.lormeren.video.business.save.VideoSaveEstimateRequest
import com.lormeren.video.business.save.estimateOutput
import com.lormeren.video.composable.SelectedState
import com.lormeren.video.data.database.entity.formula.FrameType
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.makeup.MakeupRepository
import com.lormeren.video.mediakit.MatrixBox
import com.lormeren.video.mediakit.MediaKitConfig
import com.lormeren.video.mediakit.MediaKitEffect
import com.lormeren.video.mediakit.MediaPropertyInfo
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.mediakit.RotateType
import com.lormeren.video.project.draft.EditorDraftRepository
import com.lormeren.video.utils.BitmapUtils
import com.lormeren.video.utils.ColorUtils
import com.lormeren.video.utils.FileUtil
import com.lormeren.video.utils.MatrixUtils
import com.lormeren.video.utils.MediaSaver
import com.lormeren.video.utils.MediaScanUtil
import com.lormeren.video.utils.PathUtils
import com.lormeren.video.utils.ShareUtils
import com.lormeren.video.utils.makeDirs
import com.bumptech.glide.Glide
import com.renvozo.library.mtmediakit.model.MusicValue
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTVideoClip
import com.renvozo.library.mtmediakit.widget.RepairCompareEdit
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem.ImageItem
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem.VideoItem
import com.nordadex.konnect.logger.Logger
import draft.EditorDraft
import java.io.File
import java.util.EnumMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.listeners.CompositeMediaListener
import kotlin.math.min

/**
 * Builds on BaseEditStudioStateHolder and hands it only the billing and makeup repositories. The
 * album repository is read only when neither the current media nor the draft names an existing
 * file.
 */
class VideoStudioStateHolder(
    internal val editingRepository: EditingRepository,
    private val albumRepository: AlbumRepository,
    billingRepository: BillingRepository,
    makeupRepository: MakeupRepository,
    internal val draftRepository: EditorDraftRepository
) : BaseEditStudioStateHolder(billingRepository, makeupRepository) {

    private val _playerComponentInit = MutableStateFlow<Any?>(null)
    val playerComponentInit: StateFlow<Any?> = _playerComponentInit

    private val _outputFrameType = MutableStateFlow(FrameType.F_9V16)
    val outputFrameType: StateFlow<FrameType> = _outputFrameType

    private val _isExitConfirmVisible = MutableStateFlow(false)
    val isExitConfirmVisible: StateFlow<Boolean> = _isExitConfirmVisible

    val showSubscriptionDialog: MutableLiveData<Boolean> = MutableLiveData(false)
    val showEnhanceSubscriptionDialog: MutableLiveData<Boolean> = MutableLiveData(false)
    val exportedEvent: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * Created by saveVideo before encoding starts. cacheCover writes its coverUri, and shareTo
     * reads the saved file from it, so sharing returns false until a video save has begun.
     */
    internal var saveData: SaveData? = null
    /**
     * The first source path seen for enhancing. getEnhanceSourcePathOrNull and
     * setEnhanceOriginalPath fill it lazily, and a successful trim replaces it with the trimmed
     * file.
     */
    private var studioOriginalPath: String? = null
    /**
     * The file used as the original side of the repair-compare view. When set,
     * getEnhanceSourcePathOrNull returns it ahead of studioOriginalPath.
     */
    private var enhanceOriginalPath: String? = null
    /**
     * Set by showEnhanceTrimFor so the enhance type picked before trimming survives the trim.
     * consumePendingEnhanceType hands it out once and then clears it.
     */
    private var pendingEnhanceType: EnhanceType? = null
    /**
     * The draft set by loadDraft. The record* overrides write effect data into it, and
     * updateCurrentDraft saves it.
     */
    internal var draft: EditorDraft? = null
    /**
     * When false, draft fields still change in memory but updateCurrentDraft does not save them.
     */
    internal var draftPersistenceEnabled = true
    private var proTipShowed = false
    internal var dayuFrom: String? = null
    internal var dayuFeatureId: String? = null
    internal var dayuIconNameOverride: String? = null
    internal var dayuMemeId: String? = null

    private val _showSelectFormatSheet = MutableStateFlow(false)
    val showSelectFormatSheet: StateFlow<Boolean> = _showSelectFormatSheet

    /**
     * Null means no enhance progress is shown. setEnhanceProgress clamps any other value into
     * 0..1.
     */
    private val _enhanceProgress = MutableStateFlow<Float?>(null)
    val enhanceProgress: StateFlow<Float?> = _enhanceProgress
    private val _isEnhanceTaskRunning = MutableStateFlow(false)
    val isEnhanceTaskRunning: StateFlow<Boolean> = _isEnhanceTaskRunning
    private val _isEnhanceTrimShowing = MutableStateFlow(false)
    val isEnhanceTrimShowing: StateFlow<Boolean> = _isEnhanceTrimShowing
    private val _isEnhanceTrimming = MutableStateFlow(false)
    val isEnhanceTrimming: StateFlow<Boolean> = _isEnhanceTrimming
    /**
     * Internal, unlike the neighbouring flows, so code outside this class can report trim
     * progress. startEnhanceTrimThenOpenEnhance resets it to 0 before each run.
     */
    internal val _enhanceTrimProgress = MutableStateFlow(0f)
    val enhanceTrimProgress: StateFlow<Float> = _enhanceTrimProgress
    /**
     * The trim window in milliseconds. The end starts at the default limit, and showEnhanceTrimFor
     * resets both ends each time the sheet opens.
     */
    private val _enhanceTrimStart = MutableStateFlow(0L)
    val enhanceTrimStart: StateFlow<Long> = _enhanceTrimStart
    private val _enhanceTrimEnd = MutableStateFlow(ENHANCE_DURATION_LIMIT_MS)
    val enhanceTrimEnd: StateFlow<Long> = _enhanceTrimEnd
    /**
     * The one-slot extra buffer lets tryEmit succeed from non-suspending code while a collector is
     * busy. With no collector subscribed, the emission is dropped.
     */
    private val _openEnhanceAfterTrimEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val openEnhanceAfterTrimEvent: SharedFlow<Unit> = _openEnhanceAfterTrimEvent
    /**
     * The current enhance length limit. It starts at ENHANCE_DURATION_LIMIT_MS and is changed only
     * through setEnhanceTrimDurationLimit.
     */
    private var enhanceTrimDurationLimitMs = ENHANCE_DURATION_LIMIT_MS
    /**
     * Cancelled by cancelEnhanceTrim while a trim is running.
     */
    internal var enhanceTrimJob: Job? = null
    /**
     * Output file of the running trim. It is cleared again by both the success path and the
     * failure path.
     */
    internal var enhanceTrimOutputPath: String? = null
    /**
     * Which trim bar is being dragged. It decides whether the preview follows the window's start
     * or its end.
     */
    private var isDraggingEnhanceTrimLeft = false
    /**
     * Set after a successful trim so the enhance page can start right away. Cancelling or a failed
     * trim clears it.
     */
    var pendingAutoEnhance = false

    /**
     * Built with this holder. The top of its actionStack is treated as the current enhance result
     * by the commit, restore and save-target methods.
     */
    internal val enhanceEditController = EnhanceEditController(this)
    internal val closeEditPage: MutableLiveData<Boolean> = MutableLiveData(false)

    private val _showProTipsBanner = MutableStateFlow(false)
    val showProTipsBanner: StateFlow<Boolean> = _showProTipsBanner

    /**
     * True while the media kit shows a repair-compare view. Every path that rebuilds or changes
     * the compare clears that view first and resets this flag.
     */
    private var isRepairCompareInit = false

    /**
     * Set only by exportForRalmeVel. While it is non-null, save completion, cancel and failure go
     * to it instead of the normal flow, and it is cleared before it is invoked so it fires once.
     */
    internal var aiClipExportCallback: ((String?) -> Unit)? = null
    internal var aiClipExportPath: String? = null

    /**
     * Picks the media, sets the cover and media body, and reads the media properties. It then
     * builds MediaKitConfig from them and only after that starts the player, because
     * mediaKitHelper.initMediaKit needs the config.
     */
    override suspend fun initMediaKit(adapter: CompositeMediaListener, playerContainer: FrameLayout, bgColor: Color) {
        Logger.info(TAG) { "MediaKit:initMediaKit start" }
        val hexPlayerBgColor = ColorUtils.colorToHex(bgColor)

        // Only a video whose file still exists is used directly. Otherwise the draft's source file
        // is used when it exists (a new draft's path names no file yet), and else this waits until
        // the album has a selection.
        var mediaTmp: MediaItem? = (media as? VideoItem)?.takeIf {
            !it.path.isNullOrEmpty() && MediaUtils.fileExists(it.path)
        }
        // Remembers that the media came from the album, because only that case needs the draft
        // body set up later.
        var usingAlbumFallbackMedia = false
        if (mediaTmp == null) {
            val draftSnapshot = draft
            val draftPath = draftSnapshot?.sourcePath
            if (draftSnapshot != null && !draftPath.isNullOrEmpty() && MediaUtils.fileExists(draftPath)) {
                mediaTmp = buildMediaByDraft(draftSnapshot)
            } else {
                usingAlbumFallbackMedia = true
                // Suspends until the album publishes a non-null selection.
                mediaTmp = albumRepository.selectedMediaFlow.filterNotNull().first()
            }
        }
        // This local shadows the media property for the rest of init, so the chosen item is used
        // even if the property differs.
        val media = mediaTmp

        // An existing cover is kept, so a cover restored earlier is not replaced by the media uri.
        if (_coverData.value == null) {
            _coverData.value = CoverData(media.uri, null, null)
        }
        withContext(Dispatchers.Main) {
            initMediaKitSetMediaBody(this@VideoStudioStateHolder, media)
        }

        // The media kit size is the source size read here. The !! below throws if the read gave
        // null, which ends init before the player starts.
        mediaPropertyInfo = MediaPropertyInfo.readMediaPropertyInfo(playerContainer.context.applicationContext, media)
        mediaKitConfig = MediaKitConfig(mediaPropertyInfo!!.width, mediaPropertyInfo!!.height, viewBgColor = hexPlayerBgColor)

        if (usingAlbumFallbackMedia) {
            // Launched on its own coroutine on Main, so init does not wait for the draft body;
            // errors go to globalErrorHandler.
            viewModelScope.launch(Dispatchers.Main + globalErrorHandler) {
                initMediaKitDraftBody(media)
            }
        }

        Logger.info(TAG) { "MediaKit:initMediaKit MediaKitHelper start init" }
        mediaKitHelper.initMediaKit(createDefaultPlayerListener(), adapter, mediaKitConfig!!, playerContainer)
        Logger.info(TAG) { "MediaKit:initMediaKit MediaKitHelper start init" }
        /**
         * 设置用户数据
         */
        setupData()
        Logger.info(TAG) { "MediaKit:initMediaKit start" }
    }

    /**
     * Rebuilds a media item from a draft. Only the path, uri, size, dimensions and duration come
     * from the draft, and the remaining fields are zero or null. The media type stored in the
     * draft picks a VideoItem or an ImageItem.
     */
    private fun buildMediaByDraft(draft: EditorDraft): MediaItem {
        val draftPath = draft.sourcePath
        return if (draft.mediaType == com.nordadex.androidx.arch.core.data.datasource.media.MediaType.VIDEO) {
            VideoItem(
                0L,
                0L,
                null,
                draftPath,
                Uri.parse(draftPath),
                0L,
                0L,
                0L,
                draft.fileSize,
                draft.width,
                draft.height,
                draft.duration,
                0
            )
        } else {
            ImageItem(
                id = 0L,
                bucketId = 0,
                bucketDisplayName = null,
                path = draftPath,
                uri = Uri.parse(draftPath),
                dateAdded = 0,
                dateModified = 0,
                dateTaken = 0,
                size = draft.fileSize,
                width = draft.width,
                height = draft.height
            )
        }
    }

    /**
     * 静帧
     */
    internal suspend fun cacheCover() {
        // Runs on IO and grabs two frames. The one at the current position becomes the editor
        // cover in _coverData, and frame 0 becomes saveData's coverUri. Each bitmap is recycled
        // after the save attempt, whether or not saving worked.
        withContext(Dispatchers.IO) {
            // 缓存一份常规封面
            mediaKitHelper.seekSuspend(mediaKitHelper.position)?.let { bitmap ->
                val cachePath = PathUtils.getCoverCachePath()
                File(cachePath).makeDirs()
                if (BitmapUtils.saveBitmap(bitmap, cachePath)) {
                    val coverPath = Uri.parse(cachePath).path
                    // The cover now points at a file path with no uri. The Glide preload warms the
                    // image cache so the cover shows without a decode delay.
                    _coverData.value = CoverData(null, coverPath, null)
                    Glide.with(AppContextHolder.getApplicationContext()).load(coverPath).preload()
                }
                bitmap.recycle()
            }
            // 缓存一份帧内副本
            mediaKitHelper.seekSuspend(0)?.let { bitmap ->
                val cachePath = PathUtils.getCoverCachePath()
                File(cachePath).makeDirs()
                if (BitmapUtils.saveBitmap(bitmap, cachePath)) {
                    saveData?.coverUri = Uri.parse(cachePath)
                    Glide.with(AppContextHolder.getApplicationContext()).load(saveData?.coverUri?.path).preload()
                }
                bitmap.recycle()
            }
        }
    }

    /**
     * Returns the current cover when it names an existing file. An empty path or a missing file
     * makes ensureDraftCoverPathBody produce one. Both checks run on IO.
     */
    internal suspend fun ensureDraftCoverPath(
        draftId: String,
        sourcePath: String,
        mediaType: com.nordadex.androidx.arch.core.data.datasource.media.MediaType,
        currentCoverPath: String?
    ): String? = withContext(Dispatchers.IO) {
        currentCoverPath?.takeIf { it.isNotEmpty() && File(it).exists() }
            ?: ensureDraftCoverPathBody(currentCoverPath, sourcePath, mediaType, draftId)
    }

    /**
     * Does nothing when persistence is off or no draft is loaded.
     */
    override fun updateCurrentDraft() {
        if (!draftPersistenceEnabled) return
        draft?.let { draftRepository.updateOldDraft(it) }
    }

    fun setDraftPersistenceEnabled(enabled: Boolean) {
        draftPersistenceEnabled = enabled
    }

    fun canOpenEnhanceTab(): Boolean {
        return media is VideoItem
    }

    /**
     * True when the window is longer than the limit. For example, start 5000 and end 70000 give
     * 65000, which is more than 60000.
     */
    fun isEnhanceTrimOutOfRange(): Boolean {
        return _enhanceTrimEnd.value - _enhanceTrimStart.value > enhanceTrimDurationLimitMs
    }

    /**
     * A duration of 0, meaning unknown, never asks for a trim.
     */
    fun shouldShowEnhanceTrim(): Boolean {
        if (media !is VideoItem) return false
        return resolveCurrentVideoDuration() > enhanceTrimDurationLimitMs
    }

    /**
     * If the window still looks untouched (start 0 and end equal to the old limit), its end is
     * reset to the shorter of the video duration and the new limit. For example, an old limit of
     * 60000, a new limit of 30000 and a duration of 45000 give an end of 30000; an unknown
     * duration uses the new limit. A real change of limit may also close the trim sheet and open
     * enhance directly.
     */
    fun setEnhanceTrimDurationLimit(limitMs: Long) {
        val previousLimitMs = enhanceTrimDurationLimitMs
        enhanceTrimDurationLimitMs = limitMs
        if (_enhanceTrimStart.value == 0L && _enhanceTrimEnd.value == previousLimitMs) {
            val durationMs = resolveCurrentVideoDuration().takeIf { it > 0L } ?: limitMs
            _enhanceTrimEnd.value = min(durationMs, limitMs)
        }
        if (previousLimitMs != limitMs) {
            openEnhanceIfTrimNoLongerNeeded()
        }
    }

    fun setEnhanceTrimRange(start: Long, end: Long) {
        _enhanceTrimStart.value = start
        _enhanceTrimEnd.value = end
    }

    /**
     * Must come before moveEnhanceTrimRange. It pauses playback and opens a seek session so the
     * drags below can scrub the player.
     */
    fun startMoveEnhanceTrimRange(isDragLeftBar: Boolean) {
        pause()
        mediaKitHelper.beginSeek()
        isDraggingEnhanceTrimLeft = isDragLeftBar
    }

    fun moveEnhanceTrimRange(start: Long, end: Long) {
        setEnhanceTrimRange(start, end)
        // The preview follows the dragged bar: the start for the left bar, the end for the right
        // bar.
        _videoCurrPos.value = if (isDraggingEnhanceTrimLeft) start else end
        mediaKitHelper.seekPlayer(_videoCurrPos.value)
    }

    fun endMoveEnhanceTrimRange(isDragLeftBar: Boolean) {
        // Closes the seek session at the dragged bar's final edge.
        mediaKitHelper.endSeek(if (isDragLeftBar) _enhanceTrimStart.value else _enhanceTrimEnd.value)
    }

    /**
     * Opens the trim sheet for videos only and remembers the requested type. The window is reset
     * to 0 up to the shorter of duration and limit. For example, a 90000 ms video with a 60000 ms
     * limit gives 0..60000, and an unknown duration gives 0..limit. Playback is then paused and
     * rewound to 0.
     */
    fun showEnhanceTrimFor(type: EnhanceType) {
        if (media !is VideoItem) return
        pendingEnhanceType = type
        val durationMs = resolveCurrentVideoDuration()
        _enhanceTrimStart.value = 0L
        _enhanceTrimEnd.value = min(durationMs.takeIf { it > 0L } ?: enhanceTrimDurationLimitMs, enhanceTrimDurationLimitMs)
        _isEnhanceTrimShowing.value = true
        pause()
        seekTo(0L)
    }

    fun consumePendingEnhanceType(): EnhanceType? {
        val type = pendingEnhanceType
        pendingEnhanceType = null
        return type
    }

    fun peekPendingEnhanceType(): EnhanceType? = pendingEnhanceType

    fun setPendingEnhanceType(type: EnhanceType?) {
        pendingEnhanceType = type
    }

    fun cancelEnhanceTrim() {
        // While a trim is encoding, only its job is cancelled and the sheet stays open. Otherwise
        // the sheet closes and any pending auto-enhance is dropped.
        if (_isEnhanceTrimming.value) {
            enhanceTrimJob?.cancel()
            return
        }
        _isEnhanceTrimShowing.value = false
        pendingAutoEnhance = false
    }

    fun startEnhanceTrimThenOpenEnhance() {
        // Uses the video's uri string as the source, and returns silently for images or when a
        // trim is already running.
        val sourcePath = (media as? VideoItem)?.uri?.toString() ?: return
        if (_isEnhanceTrimming.value) return
        val outputPath = PathUtils.getVideoCachePath("_studio_enhance_trim")
        File(outputPath).parentFile?.let { if (!it.exists()) it.mkdirs() }
        enhanceTrimOutputPath = outputPath
        _enhanceTrimProgress.value = 0f
        _isEnhanceTrimming.value = true
        pause()
        // The window is read before launching, so drags during encoding do not change this run.
        val startMs = _enhanceTrimStart.value
        val endMs = _enhanceTrimEnd.value
        enhanceTrimJob = viewModelScope.launch(Dispatchers.IO) {
            // The task gets this holder so it can report back. applyEnhanceTrimmedSource and
            // finishEnhanceTrimFailure are the two end states that clear the trimming flag.
            StartEnhanceTrimThenOpenEnhanceTask(sourcePath, outputPath, startMs, endMs, this@VideoStudioStateHolder).run()
        }
    }

    /**
     * Swaps the main timeline to the trimmed file on Main. A clip that cannot be built counts as a
     * failed trim.
     */
    internal suspend fun applyEnhanceTrimmedSource(path: String) {
        withContext(Dispatchers.Main) {
            val clip = buildClipFromPath(path) ?: run {
                finishEnhanceTrimFailure()
                return@withContext
            }
            if (isRepairCompareInit) {
                mediaKitHelper.clearRepairCompare()
                isRepairCompareInit = false
            }
            mediaKitHelper.buildTimeline(arrayListOf(MTMediaClip(clip)))
            syncBaseStateAfterRebuild(clip, path)
            // Both original paths move to the trimmed file, so the trimmed video becomes the
            // enhance baseline. The enhance history restarts with it as the only original entry.
            studioOriginalPath = path
            enhanceOriginalPath = path
            getEnhanceEditController().actionStack.clearAllAction()
            getEnhanceEditController().publishItem(null)
            getEnhanceEditController().addOriginal(path)
            reapplyEditEffectsAfterTimelineRebuild()
            startAsyncFaceDetect()
            startBodyDetect()
            pendingAutoEnhance = true
            _isEnhanceTrimShowing.value = false
            _isEnhanceTrimming.value = false
            enhanceTrimOutputPath = null
            // Emitted last, after the flags are cleared, so a collector opening enhance sees the
            // trim as finished.
            _openEnhanceAfterTrimEvent.tryEmit(Unit)
        }
    }

    internal fun finishEnhanceTrimFailure() {
        enhanceTrimOutputPath = null
        _isEnhanceTrimming.value = false
        // The sheet stays visible so the trim can be retried from the same window.
        _isEnhanceTrimShowing.value = true
        pendingAutoEnhance = false
    }

    fun getEnhanceEditController(): EnhanceEditController {
        return enhanceEditController
    }

    /**
     * Returns null for images. The first video path is recorded as the studio original, and an
     * enhance original, when set, takes precedence.
     */
    fun getEnhanceSourcePathOrNull(): String? {
        val sourcePath = (media as? VideoItem)?.path ?: return null
        if (studioOriginalPath == null) {
            studioOriginalPath = sourcePath
        }
        return enhanceOriginalPath ?: studioOriginalPath
    }

    fun setEnhanceOriginalPath(path: String?) {
        if (path == null) {
            enhanceOriginalPath = null
            return
        }
        if (studioOriginalPath == null) {
            studioOriginalPath = path
        }
        // A known studio original wins over the passed path. For example, with studio "a.mp4",
        // passing "b.mp4" still sets "a.mp4"; the passed path is used only when no studio original
        // exists.
        enhanceOriginalPath = studioOriginalPath ?: path
    }

    fun setEnhanceProgress(progress: Float?) {
        // For example, 1.4 becomes 1.0 and -0.2 becomes 0.0, while null hides the progress.
        _enhanceProgress.value = progress?.coerceIn(0f, 1f)
    }

    fun setEnhanceTaskRunning(running: Boolean) {
        _isEnhanceTaskRunning.value = running
    }

    /**
     * Without a format, or when the media size is unknown, the output uses the media kit config
     * size at 30 fps. With both, estimateOutput derives size and rate from the source, preferring
     * the read property info over the media item. The rate is truncated, so 29.97 becomes 29.
     */
    private fun saveVideo(formatState: SelectFormatState? = null) {
        setShowSaveLoading(true)
        markSaveProcessing(true)
        val savePath = PathUtils.getVideoCachePath()
        File(savePath).parentFile?.let { if (!it.exists()) it.mkdirs() }
        val currentMedia = media
        var outputVideoWidth = mediaKitConfig?.width ?: 0
        var outputVideoHeight = mediaKitConfig?.height ?: 0
        var outputVideoRate = 30

        if (formatState != null && currentMedia != null &&
            currentMedia.width > 0 && currentMedia.height > 0
        ) {
            val sourceWidth = mediaPropertyInfo?.width?.takeIf { it > 0 } ?: currentMedia.width
            val sourceHeight = mediaPropertyInfo?.height?.takeIf { it > 0 } ?: currentMedia.height
            val frameRate = mediaPropertyInfo?.frameRate?.toFloat() ?: 30f
            estimateOutput(
                videoWidth = sourceWidth,
                videoHeight = sourceHeight,
                maxFrameRate = frameRate,
                videoBitrate = 0L,
                format = formatState
            ).let {
                outputVideoWidth = it.outputWidth
                outputVideoHeight = it.outputHeight
                outputVideoRate = it.outputFrameRate.toInt()
            }
        }

        // Created before encoding starts, so cacheCover, inside startVideoSave, can already attach
        // the cover uri to it.
        saveData = SaveData(
            MediaType.VIDEO,
            Uri.parse(savePath),
            outputVideoWidth,
            outputVideoHeight,
            mediaKitHelper.mainTrackDuration
        )

        viewModelScope.launch(Dispatchers.Default) {
            // A thrown error turns the loading state off, is reported, and is rethrown into the
            // coroutine. A null result returns without changing anything. False turns loading off
            // and reports that the save never started. True leaves the loading state on here.
            val videoSaver = runCatching {
                startVideoSave(outputVideoWidth, outputVideoHeight, outputVideoRate, savePath)
            }.getOrElse { error ->
                withContext(Dispatchers.Main) {
                    setShowSaveLoading(false)
                    markSaveProcessing(false)
                }
                reportVideoSaveFailure(FAILURE_REASON_MEDIA_KIT_SAVE_FAILED)
                throw error
            }
            val successful = videoSaver ?: return@launch
            if (!successful) {
                withContext(Dispatchers.Main) {
                    setShowSaveLoading(false)
                    markSaveProcessing(false)
                }
                reportVideoSaveFailure(FAILURE_REASON_SAVE_NOT_STARTED)
                return@launch
            }
        }
    }

    /**
     * Logs one failure event tagged as video. The error type and code are added only when the
     * caller has them, as onSaveFailedInternal does.
     */
    internal fun reportVideoSaveFailure(failureReason: String, errorType: Int? = null, errorCode: Int? = null) {
        AnalyticsProvider.get().logEvent(EVENT_VIDEO_SAVE_FAIL) {
            addStringParam(PARAM_FAILURE_REASON, failureReason)
            addStringParam("media_type", "video")
            if (errorType != null) {
                addIntParam(errorType, "error_type")
            }
            if (errorCode != null) {
                addIntParam(errorCode, "error_code")
            }
        }
    }

    /**
     * AI自动剪辑：在普通视频保存路径基础上增加"导出完成后回调文件路径"。
     */
    fun exportForRalmeVel(fragment: Fragment, onComplete: (String?) -> Unit) {
        // The callback gets null at once when there is nothing to export or a save is already
        // running.
        if (media == null || isSaving()) {
            onComplete(null)
            return
        }

        viewModelScope.launch {
            pause()
            runWithWriteExternalStoragePermission(fragment) {
                // The callback is stored only after permission is granted, so it must be set
                // before encoding can finish.
                aiClipExportCallback = onComplete

                setShowSaveLoading(true)
                markSaveProcessing(true)

                // A separate cache file with its own suffix. onSaveCompletedInternal hands this
                // path to the callback.
                val savePath = PathUtils.getVideoCachePath("_ralmevel")
                File(savePath).parentFile?.let { if (!it.exists()) it.mkdirs() }
                aiClipExportPath = savePath

                viewModelScope.launch(Dispatchers.Default) {
                    val videoSaver = runCatching {
                        // Encodes at the media kit config size and 30 fps with no format estimate.
                        // The failure branches below mirror saveVideo's.
                        startVideoSave(
                            saveVideoWidth = mediaKitConfig?.width ?: 0,
                            saveVideoHeight = mediaKitConfig?.height ?: 0,
                            saveVideoRate = 30,
                            savePath = savePath,
                            autoEncodeOnComplete = false
                        )
                    }.getOrElse { error ->
                        withContext(Dispatchers.Main) {
                            setShowSaveLoading(false)
                            markSaveProcessing(false)
                        }
                        reportVideoSaveFailure(FAILURE_REASON_MEDIA_KIT_SAVE_FAILED)
                        throw error
                    }
                    val successful = videoSaver ?: return@launch
                    if (!successful) {
                        withContext(Dispatchers.Main) {
                            setShowSaveLoading(false)
                            markSaveProcessing(false)
                        }
                        reportVideoSaveFailure(FAILURE_REASON_SAVE_NOT_STARTED)
                    }
                }
            }
        }
    }

    /**
     * Turns the top enhance result into the plain main timeline and clears the progress. A compare
     * view is dropped even when nothing is pending. The rebuild is skipped only when no compare
     * was shown and the current video already is the target. For example, if the compare was
     * showing result X, the timeline is rebuilt on X even though the path matches.
     */
    suspend fun commitEnhancedToTimeline() {
        withContext(Dispatchers.Main) {
            val pendingItem = enhanceEditController.actionStack.peek() as EnhanceHistoryItem?
            setEnhanceProgress(null)
            val hadRepairCompare = isRepairCompareInit
            if (isRepairCompareInit) {
                mediaKitHelper.clearRepairCompare()
                isRepairCompareInit = false
            }
            val currentPath = (media as? VideoItem)?.path
            if (pendingItem == null) {
                return@withContext
            }
            val targetPath = pendingItem.videoPath
            if (!hadRepairCompare && currentPath == targetPath) {
                // 已经在目标视频上，无需重建时间线
                return@withContext
            }
            rebuildMainTimelineWithPath(targetPath)
            startAsyncFaceDetect()
            startBodyDetect()
        }
    }

    /**
     * An original entry rebuilds a plain timeline on its own file. Any other entry sets up a
     * compare of that result against enhanceOriginalPath. The compare stops silently when there is
     * no original or either clip cannot be built. Detection restarts whether or not the compare
     * succeeds.
     */
    suspend fun applyEnhanceHistoryItem(item: EnhanceHistoryItem) {
        withContext(Dispatchers.Main) {
            pause()
            if (item.isOriginal) {
                if (isRepairCompareInit) {
                    mediaKitHelper.clearRepairCompare()
                    isRepairCompareInit = false
                }
                rebuildMainTimelineWithPath(item.videoPath)
                startAsyncFaceDetect()
                startBodyDetect()
                return@withContext
            }
            val originalPath = enhanceOriginalPath ?: return@withContext
            // Each buildClipFromPath call replaces mediaPropertyInfo. The repair clip is built
            // second, so the info that stays describes the result file that
            // syncBaseStateAfterRebuild then uses.
            val oriClip = buildClipFromPath(originalPath) ?: return@withContext
            val repairClip = buildClipFromPath(item.videoPath) ?: return@withContext
            if (isRepairCompareInit) {
                mediaKitHelper.clearRepairCompare()
                isRepairCompareInit = false
            }
            val ok = mediaKitHelper.setupRepairCompare(
                repairClip,
                oriClip,
                true,
                true
            )
            if (ok) {
                isRepairCompareInit = true
                syncBaseStateAfterRebuild(repairClip, item.videoPath)
                reapplyEditEffectsAfterTimelineRebuild()
                // A new compare always starts with both videos and the view shown.
                setEnhanceCompareMode(SelectedState.None)
            }
            startAsyncFaceDetect()
            startBodyDetect()
        }
    }

    /**
     * Maps the selector to a compare mode: None shows both, Left shows only the repaired video,
     * and Right shows only the original.
     */
    fun setEnhanceCompareMode(state: SelectedState) {
        val mode = when (state) {
            SelectedState.None -> RepairCompareEdit.CompareMode.BOTH_VIDEO_AND_VIEW
            SelectedState.Left -> RepairCompareEdit.CompareMode.ONLY_REPAIR_VIDEO
            SelectedState.Right -> RepairCompareEdit.CompareMode.ONLY_ORI_VIDEO
        }
        mediaKitHelper.switchCompareMode(mode)
    }

    /**
     * Shows the compare view again for the top result, unless the stack is empty or the top entry
     * is the original.
     */
    suspend fun restoreEnhanceCompareIfNeeded() {
        withContext(Dispatchers.Main) {
            val pending = enhanceEditController.actionStack.peek() as EnhanceHistoryItem?
            if (pending != null && !pending.isOriginal) {
                applyEnhanceHistoryItem(pending)
            }
        }
    }

    suspend fun applyEnhanceResult(item: EnhanceHistoryItem) {
        withContext(Dispatchers.Main) {
            pause()
            applyEnhanceResultBody(item)
        }
    }

    /**
     * When no clip can be built, the current timeline stays as it was. The compare flag is not
     * touched here, so callers clear the compare first.
     */
    private suspend fun rebuildMainTimelineWithPath(path: String) {
        val clip = buildClipFromPath(path) ?: return
        mediaKitHelper.buildTimeline(arrayListOf(MTMediaClip(clip)))
        syncBaseStateAfterRebuild(clip, path)
        reapplyEditEffectsAfterTimelineRebuild()
    }

    /**
     * Commits the enhance result first so the export uses it. Videos then open the format sheet,
     * which leads to performExport, while images save directly after permission.
     */
    fun export(fragment: Fragment) {
        if (media == null || isSaving()) return
        viewModelScope.launch {
            commitEnhancedToTimeline()
            if (media is VideoItem) {
                setShowSelectFormatSheet(true)
            } else {
                pause()
                runWithWriteExternalStoragePermission(fragment) {
                    saveImage()
                }
            }
        }
    }

    fun performExport(fragment: Fragment, formatState: SelectFormatState) {
        if (media == null || isSaving()) return
        viewModelScope.launch {
            commitEnhancedToTimeline()
            pause()
            runWithWriteExternalStoragePermission(fragment) {
                // The playhead is recorded before saving because cacheCover seeks the player.
                positionWhenSave = mediaKitHelper.position
                if (media is VideoItem) {
                    saveVideo(formatState)
                } else {
                    saveImage()
                }
            }
        }
    }

    /**
     * Starts the media kit's export of the timeline to savePath at the given size and frame rate,
     * after caching the cover. False when the export did not start, e.g. without a config. Where
     * the finished file goes is decided on completion (aiClipExportCallback takes it when set), so
     * autoEncodeOnComplete only tells the two callers apart.
     */
    private suspend fun startVideoSave(
        saveVideoWidth: Int,
        saveVideoHeight: Int,
        saveVideoRate: Int,
        savePath: String,
        autoEncodeOnComplete: Boolean = true
    ): Boolean? {
        cacheCover()
        // copy keeps the other config fields, such as the background colour, and replaces only the
        // output size and fps. A null config stays null.
        val config = mediaKitConfig?.copy(outputWidth = saveVideoWidth, outputHeight = saveVideoHeight, saveFps = saveVideoRate)
        return mediaKitHelper.saveVideo(savePath, config)
    }

    /** Where the preview box sits on screen, in root coordinates, as the controller cover lays it out. */
    val playViewPosition = MutableStateFlow(androidx.compose.ui.geometry.Rect.Zero)

    fun updatePlayViewPosition(bounds: androidx.compose.ui.geometry.Rect) {
        playViewPosition.value = bounds
    }

    /**
     * Needs the media path for the extension, and returns before showing loading when there is
     * none. Encoding is PNG for a "png" extension or no extension, and JPEG for anything else. For
     * example, "a.jpg" and "a.webp" both take JPEG, with that suffix passed to getImageCachePath.
     * bitmapUri stays null when the frame is empty or writing fails.
     */
    private fun saveImage() {
        val identifier = media?.path ?: return
        setShowSaveLoading(true)
        markSaveProcessing(true)
        viewModelScope.launch(Dispatchers.Default) {
            cacheCover()
            val bitmap = mediaKitHelper.seekToCenter()
            var bitmapUri: Uri? = null
            if (bitmap != null && bitmap.width > 0 && bitmap.height > 0) {
                // 原始扩展名
                var suffix = identifier.substringAfterLast(".", "")
                if (suffix.isEmpty()) suffix = "png"
                var type = MediaSaver.MimeType.PNG
                var format = Bitmap.CompressFormat.PNG
                if (suffix == "png") {
                    type = MediaSaver.MimeType.PNG
                    format = Bitmap.CompressFormat.PNG
                } else {
                    type = MediaSaver.MimeType.JPEG
                    format = Bitmap.CompressFormat.JPEG
                }
                // 保存图片
                val savePath = PathUtils.getImageCachePath(suffix)
                if (File(savePath).makeDirs() && BitmapUtils.saveBitmap(bitmap, savePath, 100, format)) {
                    bitmapUri = Uri.parse(MediaScanUtil.flushPhoto(savePath, type).first)
                }
            }
            withContext(Dispatchers.Main) {
                // The uri is wrapped in a Ref.ObjectRef because saveImageFrame takes it in that
                // form.
                saveImageFrame(bitmap, Ref.ObjectRef<Uri?>().also { it.element = bitmapUri })
            }
        }
    }

    /**
     * Calls onEnter on every controller so each one sets its effect again on the newly built
     * timeline.
     */
    private fun reapplyEditEffectsAfterTimelineRebuild() {
        controllers.forEach { it.onEnter() }
    }

    /**
     * Must run after buildClipFromPath, because it takes width, height and duration from
     * mediaPropertyInfo, which that call has just replaced with the new file's info. A video item
     * is replaced by a copy with the new path, its file length and those values, with zeros when
     * no info exists. The duration falls back to the main track length, and the position resets to
     * 0.
     */
    private fun syncBaseStateAfterRebuild(newMainClip: MTSpeedMediaClip, newPath: String) {
        currentSpeedClip = newMainClip
        currentMediaClips = listOf(MTMediaClip(newMainClip))

        if (media is VideoItem) {
            val info = mediaPropertyInfo
            media = (media as VideoItem).copy(
                id = 0L,
                path = newPath,
                uri = Uri.parse(newPath),
                size = File(newPath).length(),
                width = info?.width ?: 0,
                height = info?.height ?: 0,
                duration = info?.duration ?: 0L
            )
        }

        val duration = (mediaPropertyInfo?.duration?.takeIf { it > 0L } ?: mediaKitHelper.mainTrackDuration)
        _videoDuration.value = duration
        _videoCurrPos.value = 0L

        preparePreviewFrame()
    }

    /**
     * Returns null when the file is missing, or when neither the new file's info nor the current
     * info gives a positive size. For example, a new width of 0 with a current width of 1080 uses
     * 1080. The clip is always read as a video and scaled by a center-crop matrix into the media
     * kit's size. It covers the whole file at speed 1 with no flips or rotation added. As a side
     * effect, mediaPropertyInfo becomes the new file's info.
     */
    private suspend fun buildClipFromPath(path: String): MTSpeedMediaClip? {
        if (!FileUtil.exists(path)) return null
        val mediaInfo = MediaPropertyInfo.readPropertyInfoFromPath(
            AppContextHolder.getApplicationContext(),
            path,
            MediaType.VIDEO
        )
        val streamWidth = mediaInfo.width.takeIf { it > 0 } ?: mediaPropertyInfo?.width ?: return null
        val streamHeight = mediaInfo.height.takeIf { it > 0 } ?: mediaPropertyInfo?.height ?: return null
        // The edit size prefers the real dimensions when positive, while the display size set
        // below uses the stream dimensions.
        val scaleWidthOnEdit = if (mediaInfo.realWidth > 0) mediaInfo.realWidth else mediaInfo.width
        val scaleHeightOnEdit = if (mediaInfo.realHeight > 0) mediaInfo.realHeight else mediaInfo.height
        val mainTrack = MTVideoClip().apply {
            oriMusic = MusicValue(1f)
            this.path = path
            val event = MatrixBox()
            MatrixUtils.generateCenterCropMatrix(
                mediaKitConfig?.width ?: 0,
                mediaKitConfig?.height ?: 0,
                streamWidth,
                streamHeight,
                event.matrix
            )
            event.updateMatrixFloat()
            scaleX = event.scaleX
            scaleY = event.scaleY
            width = scaleWidthOnEdit
            height = scaleHeightOnEdit
            fileRotation = mediaInfo.normalizedRotation
            setShowWidthAndHeight(streamWidth, streamHeight)
            setHorizontalFlipped(false)
            setVerticalFlipped(false)
            setMVRotation(RotateType.ROTATE_0.rawValue)
            startTime = 0L
            endTime = mediaInfo.duration
            speed = 1f
            fileDuration = mediaInfo.duration
        }
        mediaPropertyInfo = mediaInfo
        return mainTrack
    }

    /**
     * Closes the trim sheet and opens enhance once a changed limit covers the whole video. This
     * happens only while the sheet is open, no trim is running, and the duration is known. For
     * example, a 45000 ms video under a new 60000 ms limit qualifies.
     */
    private fun openEnhanceIfTrimNoLongerNeeded() {
        if (!_isEnhanceTrimShowing.value || _isEnhanceTrimming.value) return
        val durationMs = resolveCurrentVideoDuration()
        if (durationMs <= 0L || durationMs > enhanceTrimDurationLimitMs) return
        _isEnhanceTrimShowing.value = false
        _openEnhanceAfterTrimEvent.tryEmit(Unit)
    }

    /**
     * Tries the read property info first, then the published duration, and then the media item's
     * own duration; 0 means unknown.
     */
    private fun resolveCurrentVideoDuration(): Long {
        mediaPropertyInfo?.duration?.takeIf { it > 0L }?.let { return it }
        _videoDuration.value.takeIf { it > 0L }?.let { return it }
        (media as? VideoItem)?.duration?.let { return it }
        return 0L
    }

    /**
     * Replays each effect stored in the draft onto its controller, and leaves effects the draft
     * has no record for untouched. Body tune also enables its media kit effect and starts body
     * detection before applying. Face tune replaces the whole snapshot map and then pushes every
     * part.
     */
    fun applyDraft() {
        draft?.let { draft ->
            draft.bodyTuneEffectData?.let {
                bodyTuneEditController.apply {
                    currentParams = BodyTuneButtonAllProgress(
                        head = it.headValue,
                        body = it.bodyValue,
                        legLength = it.legLengthValue,
                        waist = it.waistValue,
                        shoulders = it.shouldersValue,
                        hips = it.hipsValue,
                        legWidth = it.legWidthValue
                    )
                    effectActive = true
                    videoStudioStateHolder.enableMediaKitEffect(MediaKitEffect.BODY_TUNE)
                    videoStudioStateHolder.startBodyDetect()
                    applyEffect(currentParams.toSnapshot())
                    // The strength slider shows the progress of whichever tune is currently
                    // selected.
                    strengthFlow.value = currentParams.getProgress(selectedTuneFlow.value)
                }
            }
            draft.retouchEffectData?.let {
                retouchEditController.apply {
                    restored = true
                    videoStudioStateHolder.enableMediaKitEffect(MediaKitEffect.RETOUCH)
                    currentState.value = it
                    videoStudioStateHolder.applyRetouchEffect(it)
                }
            }
            draft.faceEffectMap?.let {
                facialReshapeEditController.apply {
                    hasExportEvent = true
                    videoStudioStateHolder.enableMediaKitEffect(MediaKitEffect.FACE_TUNE)
                    getSnapshotMap().clear()
                    getSnapshotMap().putAll(it)
                    getSnapshotMap().forEach { (part, value) ->
                        videoStudioStateHolder.updateFacialEffectPart(part, value)
                    }
                    syncCurrentValue()
                }
            }
            draft.makeUpRecord?.let {
                // applyDraftEffect takes the progress first and the makeup id second.
                makeupEditController.applyDraftEffect(it.progress, it.mid)
            }
        }
    }

    /**
     * Each record* override writes its field and saves. Null data clears that effect in the draft,
     * and with no draft nothing is written.
     */
    override fun recordBodyTuneEffectData(data: BodyTuneEffectData?) {
        draft?.bodyTuneEffectData = data
        updateCurrentDraft()
    }

    override fun recordRetouchEffectData(data: RetouchEffectData?) {
        draft?.retouchEffectData = data
        updateCurrentDraft()
    }

    override fun recordFacialEffectData(data: EnumMap<FacialEffectPart, Int>?) {
        draft?.faceEffectMap = data
        updateCurrentDraft()
    }

    override fun recordMakeupEffectData(mid: String, progress: Int) {
        draft?.makeUpRecord = EditorDraft.MakeupRecord(mid, progress)
        updateCurrentDraft()
    }

    fun currentVideoOrNull(): VideoItem? = media as? VideoItem

    /**
     * With a waiting export callback, the saved path goes to it and the normal finish is skipped.
     * Both fields are cleared before the call.
     */
    override fun onSaveCompletedInternal() {
        Logger.info("SaveVideo") { saveStateLogMessage(this) }
        val callback = aiClipExportCallback
        if (callback != null) {
            aiClipExportCallback = null
            val path = aiClipExportPath
            aiClipExportPath = null
            callback.invoke(path)
            return
        }
        viewModelScope.launch {
            finishSaveCompleted()
        }
    }

    /**
     * Only a waiting export callback is told, with null.
     */
    override fun onSaveCancelledInternal() {
        val callback = aiClipExportCallback
        if (callback != null) {
            aiClipExportCallback = null
            aiClipExportPath = null
            callback.invoke(null)
        }
    }

    /**
     * A waiting export callback gets null and no failure is logged. Otherwise the media kit's
     * error type and code are reported.
     */
    override fun onSaveFailedInternal(errorType: Int, errorCode: Int) {
        val callback = aiClipExportCallback
        if (callback != null) {
            aiClipExportCallback = null
            aiClipExportPath = null
            callback.invoke(null)
            return
        }
        reportVideoSaveFailure(
            failureReason = FAILURE_REASON_MEDIA_KIT_SAVE_FAILED,
            errorType = errorType,
            errorCode = errorCode
        )
    }

    /**
     * Maps the top non-original enhance result to a fixed save-target code. With no such result,
     * it maps dayuFeatureId instead. "f_ultra_hd", "f_enhance" and "f_enhance_auto" share the code
     * used for UltraHD, and an unlisted feature gives null. For example, with only the original on
     * the stack and feature "f_enhance", the UltraHD code is returned.
     */
    override fun peekDayuSaveTargetType(): String? {
        val pending = enhanceEditController.actionStack.peek() as EnhanceHistoryItem?
        val enhanceType = pending?.takeIf { !it.isOriginal }?.enhanceType
        return when (enhanceType) {
            EnhanceType.HD -> "100000"
            EnhanceType.UltraHD -> "100001"
            EnhanceType.Portrait -> "100002"
            EnhanceType.AI4K -> "100003"
            null -> when (dayuFeatureId) {
                "f_hd", "f_ultra_hd", "f_portrait_enhance", "f_ai_4k",
                "f_enhance", "f_enhance_auto" -> when (dayuFeatureId) {
                    "f_hd" -> "100000"
                    "f_portrait_enhance" -> "100002"
                    "f_ai_4k" -> "100003"
                    else -> "100001"
                }
                else -> null
            }
            else -> null
        }
    }

    fun getDraftEntryFeatureId(): String? = draft?.entryFeatureId

    /**
     * Each flag is 1 when that effect differs from its default; the last argument is the defaults mask (1: none zeroed).
     */
    internal fun getDayuSpSaveEffectParams(): SaveBeautyParams {
        val bodyParams = bodyTuneEditController.currentParams
        return SaveBeautyParams(
            if (retouchEditController.hasEffects()) 1 else 0,
            if (facialReshapeEditController.containsAny()) 1 else 0,
            if (bodyParams != bodyTuneEditController.defaultParams) 1 else 0,
            if (!makeupEditController.selectedEntityState.value.isNone) 1 else 0,
            1
        )
    }

    fun jumpToSubscribe() { }

    fun getCloseEditPage(): MutableLiveData<Boolean> = closeEditPage

    internal fun markSaveProcessing(processing: Boolean) {
        inSaveProcessing = processing
    }

    fun setShowSelectFormatSheet(visible: Boolean) {
        _showSelectFormatSheet.value = visible
    }

    /**
     * Asks for one estimate over the whole main track of the current file. It is empty when there
     * is no media or path.
     */
    fun getEstimateRequests(): List<VideoSaveEstimateRequest> {
        val currentMedia = media ?: return emptyList()
        val path = currentMedia.path ?: return emptyList()
        return listOf(
            VideoSaveEstimateRequest(
                videoPath = path,
                startMs = 0L,
                endMs = mediaKitHelper.mainTrackDuration
            )
        )
    }

    fun setExitConfirmVisible(visible: Boolean) {
        _isExitConfirmVisible.value = visible
    }

    /**
     * Reuses the repository's draft when the id matches. Otherwise it creates a fresh draft under
     * the given id, or a generated one when the id is empty. The fresh draft's source path comes
     * from its creation time and names no file yet. Only this field is set; nothing is saved here.
     */
    fun loadDraft(draftId: String, entryFeatureId: String? = null) {
        if (draftId.isNotEmpty()) {
            val existing = draftRepository.drafts.value.find { it.draftId == draftId }
            if (existing != null) {
                draft = existing
                return
            }
        }
        draft = run {
            val createdAt = System.currentTimeMillis()
            val actualDraftId = draftId.ifEmpty { EditorDraft.generateId() }

            val sourcePath = draftRepository.buildSourcePath(createdAt)
            EditorDraft(
                draftId = actualDraftId,
                parentId = "",
                createTime = createdAt,
                modifiedTime = createdAt,
                sourcePath = sourcePath,
                coverPath = null,
                fileSize = 0L,
                duration = 0L,
                width = 0,
                height = 0,
                entryFeatureId = entryFeatureId,
                // A new draft has no name or saved file yet and starts as an image with no effects,
                // as EditorDraft's short constructor starts one.
                title = draftRepository.nextDraftName(createdAt),
                savePath = null,
                mediaType = com.nordadex.androidx.arch.core.data.datasource.media.MediaType.IMAGE,
                isSaved = false,
                bodyTuneEffectData = null,
                retouchEffectData = null,
                faceEffectMap = null,
                makeUpRecord = null,
            )
        }
    }

    fun setDayuFrom(dayuFrom: String?) { this.dayuFrom = dayuFrom }

    fun getDayuFrom(): String? = dayuFrom

    fun setDayuFeatureId(dayuFeatureId: String?) { this.dayuFeatureId = dayuFeatureId }

    fun getDayuFeatureId(): String? = dayuFeatureId

    fun setDayuIconNameOverride(dayuIconNameOverride: String?) { this.dayuIconNameOverride = dayuIconNameOverride }

    fun getDayuIconNameOverride(): String? = dayuIconNameOverride

    fun setDayuMemeId(dayuMemeId: String?) { this.dayuMemeId = dayuMemeId }

    fun getDayuMemeId(): String? = dayuMemeId

    /**
     * Returns false until a save has created saveData with a path. Otherwise it returns what
     * ShareUtils reports.
     */
    fun shareTo(activity: Activity, platform: SharePlatform): Boolean {
        val data = saveData ?: return false
        val path = data.saveUri.path ?: return false
        return ShareUtils.shareMedia(activity, platform, path, data.type)
    }

    companion object {
        private const val TAG = "VideoStudioStateHolder"

        /** The media kit init log lines, as the log message suppliers hand them over. */
        @JvmStatic
        fun mediaKitHelperInitMessage(): String = "MediaKit:initMediaKit start"

        @JvmStatic
        fun mediaKitHelperStartMessage(): String = "MediaKit:initMediaKit MediaKitHelper start init"

        /** The save-completion log line: the save data and whether a fast-clip export callback waits. */
        @JvmStatic
        fun saveStateLogMessage(holder: VideoStudioStateHolder): String =
            "onSaveCompletedInternal enter, saveData=${holder.saveData}, aiClipCallback=${holder.aiClipExportCallback != null}"

        /**
         * The enhance length limit: 60000 ms, which is 60 seconds.
         */
        const val ENHANCE_DURATION_LIMIT_MS = 60_000L
        private const val FAILURE_REASON_MEDIA_KIT_SAVE_FAILED = "media_kit_save_failed"

        private const val FAILURE_REASON_MEDIA_KIT_CONFIG_MISSING = "media_kit_config_missing"
        private const val FAILURE_REASON_MEDIA_PLAYER_MISSING = "media_player_missing"
        private const val FAILURE_REASON_SAVE_NOT_STARTED = "save_not_started"
        private const val EVENT_VIDEO_SAVE_FAIL = "ig_video_save_fail"
        private const val PARAM_FAILURE_REASON = "failure_reason"
    }

}
