/*
 * Runs a video edit studio that opens one media item in the media kit player and handles an
 * enhance flow on top of it. initMediaKit loads the media passed to setMediaForInit, or else waits
 * for the album's selected item; the preferred start and end times are read once by the
 * resolveInitial* overrides. Non-subscribers with a video longer than the limit get a trim panel
 * that is driven by the trim flows. Enhance results go onto enhanceEditController's stack and are
 * shown either as an enhanced-versus-original compare or by rebuilding the timeline from the
 * enhanced file. exportForRalmeVel parks a callback and a cache path, and the base save hooks
 * settle them.
 */
package com.lormeren.video.business.ralmevel

import android.net.Uri
import android.widget.FrameLayout
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder
import com.lormeren.video.business.autoretouch.CoverData
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.editor.tab.enhance.EnhanceHistoryItem
import com.lormeren.video.business.enhance.guide.EnhanceType
import com.lormeren.video.composable.SelectedState
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.data.repository.makeup.MakeupRepository
import com.lormeren.video.mediakit.MatrixBox
import com.lormeren.video.mediakit.MediaKitConfig
import com.lormeren.video.mediakit.MediaPropertyInfo
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.mediakit.RotateType
import com.lormeren.video.utils.ColorUtils
import com.lormeren.video.utils.FileUtil
import com.lormeren.video.utils.MatrixUtils
import com.lormeren.video.utils.PathUtils
import com.renvozo.library.mtmediakit.model.MusicValue
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTVideoClip
import com.renvozo.library.mtmediakit.widget.RepairCompareEdit
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import java.io.File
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
import logging.logger
import media.listeners.CompositeMediaListener

class RalmeVelEditStudioStateHolder(
    albumRepository: AlbumRepository,
    billingRepository: BillingRepository,
    makeupRepository: MakeupRepository
) : BaseEditStudioStateHolder(billingRepository, makeupRepository) {

    companion object {
        private const val TAG = "RalmeVelEditStudio"
        /**
         * Sixty seconds in milliseconds. It is the default trim end, the bound that
         * isEnhanceTrimOutOfRange checks against, and the length above which shouldShowEnhanceTrim
         * asks a non-subscriber to trim.
         */
        const val ENHANCE_DURATION_LIMIT_MS = 60_000L

        /** The media kit init log lines, as the log message suppliers hand them over. */
        @JvmStatic
        fun mediaKitHelperInitStartMessage(): String = "MediaKit:initMediaKit MediaKitHelper start init"

        /**
         * These strings match, word for word, the messages that initMediaKit logs inline.
         */
        @JvmStatic
        fun mediaKitHelperInitDoneMessage(): String = "MediaKit:initMediaKit MediaKitHelper init done"

        @JvmStatic
        fun initMediaKitStartMessage(): String = "MediaKit:initMediaKit start"
    }

    /**
     * Reads _activeMainPath at call time, so it gives "null" in the text until initMediaKit or a
     * timeline rebuild sets a path.
     */
    fun initMediaKitEndMessage(): String = "MediaKit:initMediaKit end, activeMainPath=${_activeMainPath.value}"


    /**
     * Used only by initMediaKit, as the fallback source when setMediaForInit supplied no media.
     */
    private val albumRepository = albumRepository

    /**
     * The controller is given this holder. Its actionStack is the enhance history, and its top
     * entry is read by restore, commit, the save fingerprint and the save target type.
     */
    val enhanceEditController = RalmeVelEnhanceEditController(this)
    val showEnhanceSubscriptionDialog = MutableStateFlow(false)

    /**
     * Null means no progress to show. setEnhanceProgress clamps values to the range 0 to 1, and
     * commitEnhancedToTimeline resets this to null.
     */
    private val _enhanceProgress = MutableStateFlow<Float?>(null)
    val enhanceProgress: StateFlow<Float?> = _enhanceProgress

    private val _isEnhanceTaskRunning = MutableStateFlow(false)
    val isEnhanceTaskRunning: StateFlow<Boolean> = _isEnhanceTaskRunning

    private val _isEnhanceTrimShowing = MutableStateFlow(false)
    val isEnhanceTrimShowing: StateFlow<Boolean> = _isEnhanceTrimShowing

    /**
     * Trim start and end are in milliseconds from the clip start. showEnhanceTrimFor resets them
     * to 0 and to the duration capped at the limit, and the drag calls move them.
     */
    private val _enhanceTrimStart = MutableStateFlow(0L)
    val enhanceTrimStart: StateFlow<Long> = _enhanceTrimStart

    private val _enhanceTrimEnd = MutableStateFlow(ENHANCE_DURATION_LIMIT_MS)
    val enhanceTrimEnd: StateFlow<Long> = _enhanceTrimEnd

    /**
     * Holds the full clip duration passed to showEnhanceTrimFor, floored at 0.
     */
    private val _enhanceTrimRangeDurationMs = MutableStateFlow(0L)
    val enhanceTrimRangeDurationMs: StateFlow<Long> = _enhanceTrimRangeDurationMs

    private val _isEnhanceTrimming = MutableStateFlow(false)
    val isEnhanceTrimming: StateFlow<Boolean> = _isEnhanceTrimming

    private val _enhanceTrimProgress = MutableStateFlow(0f)
    val enhanceTrimProgress: StateFlow<Float> = _enhanceTrimProgress

    /**
     * With no replay, an emit that happens while nobody is collecting is dropped. The one-slot
     * buffer lets the non-suspending tryEmit in finishEnhanceTrimSuccess hand the event to a
     * collector that is still busy.
     */
    private val _openEnhanceAfterTrimEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val openEnhanceAfterTrimEvent: SharedFlow<Unit> = _openEnhanceAfterTrimEvent

    /**
     * Path of the current main clip. It is null for non-video media and is updated at the end of
     * init and after every rebuild.
     */
    private val _activeMainPath = MutableStateFlow<String?>(null)
    val activeMainPath: StateFlow<String?> = _activeMainPath

    /**
     * Becomes true only after setupRepairCompare succeeds. Each path that rebuilds or commits
     * clears the compare first while this is set.
     */
    private var isRepairCompareInit = false
    /**
     * Kept across history switches. After a successful compare, media points at the enhanced file,
     * so without this cached value the next compare would use that enhanced file as its
     * "original".
     */
    internal var enhanceOriginalPath: String? = null

    /**
     * Set by showEnhanceTrimFor or setPendingEnhanceType. It is cleared by
     * consumePendingEnhanceType, or by cancelEnhanceTrim when no trim job is running.
     */
    private var pendingEnhanceType: EnhanceType? = null
    internal var enhanceTrimJob: Job? = null
    internal var enhanceTrimOutputPath: String? = null
    /**
     * Records which bar is being dragged, so that moveEnhanceTrimRange seeks to the start or to
     * the end accordingly.
     */
    private var isDraggingEnhanceTrimLeft: Boolean = false

    /**
     * finishEnhanceTrimFailure clears this, so a failed trim does not go on to an automatic
     * enhance.
     */
    var pendingAutoEnhance: Boolean = false

    // initMediaKit 消费后置 null
    private var preferredInitMedia: MediaItem.VideoItem? = null
    /**
     * Each time is read once by its resolveInitial* override and then cleared; null falls back to
     * 0 or the full duration.
     */
    private var preferredStartTime: Long? = null
    private var preferredEndTime: Long? = null

    /**
     * Non-null only while an export from exportForRalmeVel is in flight. Each save hook nulls it
     * before invoking, so the caller is answered at most once per export.
     */
    private var ralmeVelExportCallback: ((String?) -> Unit)? = null // 快速剪辑专用导出回调
    private var ralmeVelExportPath: String? = null // 快速剪辑导出路径

    // ====================================================================================
    // Override: 初始化
    // ====================================================================================

    override suspend fun initMediaKit(
        adapter: CompositeMediaListener,
        playerContainer: FrameLayout,
        bgColor: Color
    ) {
        AppContextHolder.logger.info(TAG) { "MediaKit:initMediaKit start" }
        val bgColorHex = ColorUtils.colorToHex(bgColor)

        // Suspends until the album repository emits a non-null selection when no preferred media
        // was set.
        val selectedItem = preferredInitMedia
            ?: albumRepository.selectedMediaFlow.filterNotNull().first()
        // Cleared so that a later init does not reuse the same preferred media.
        preferredInitMedia = null

        // 封面为空时先用所选媒体设置封面
        if (_coverData.value == null) {
            // An existing cover, such as one set by showCoverBeforeTrimSameUri, is kept.
            _coverData.value = CoverData(selectedItem.uri, null, null)
        }

        withContext(Dispatchers.Main) {
            media = selectedItem
            // This is a child of the withContext scope, so withContext does not return until
            // preparePreviewFrame finishes. Property reading therefore starts only after the
            // preview frame is prepared.
            launch(Dispatchers.IO) {
                preparePreviewFrame()
            }
        }

        mediaPropertyInfo = MediaPropertyInfo.readMediaPropertyInfo(
            playerContainer.context.applicationContext,
            selectedItem
        )

        // The output size equals the media's real size, so the player renders at source
        // resolution.
        mediaKitConfig = MediaKitConfig(
            outputWidth = mediaPropertyInfo!!.realWidth,
            outputHeight = mediaPropertyInfo!!.realHeight,
            viewBgColor = bgColorHex,
        )
        AppContextHolder.logger.info(TAG) { "MediaKit:initMediaKit MediaKitHelper start init" }
        mediaKitHelper.initMediaKit(createDefaultPlayerListener(), adapter, mediaKitConfig!!, playerContainer)
        AppContextHolder.logger.info(TAG) { "MediaKit:initMediaKit MediaKitHelper init done" }

        // setupData runs after the helper is initialised; the active path is published only after
        // that.
        setupData()
        _activeMainPath.value = (media as? MediaItem.VideoItem)?.path
        AppContextHolder.logger.info(TAG) { "MediaKit:initMediaKit end, activeMainPath=${_activeMainPath.value}" }
    }

    // ====================================================================================
    // Override: resolveInitial*（优先用 preferred*，用后清空；否则全长 / 0）
    // ====================================================================================

    override fun resolveInitialClipEndTime(duration: Long): Long {
        // Example: after setMediaForInit(v, 2000, 8000), the first call returns 8000 and later
        // calls return the full duration.
        val end = preferredEndTime ?: duration
        preferredEndTime = null
        return end
    }

    override fun resolveInitialClipStartTime(duration: Long): Long {
        val start = preferredStartTime ?: 0L
        preferredStartTime = null
        return start
    }

    // ====================================================================================
    // 导出
    // ====================================================================================

    /**
     * 快速剪辑专用导出：导出到视频缓存路径，完成后通过 onComplete 回调导出路径，
     * 无媒体、正在保存、失败或取消时回调 null。
     */
    fun exportForRalmeVel(
        fragment: Fragment,
        config: MediaKitConfig? = null,
        onComplete: (String?) -> Unit
    ) {
        // Calls back with null at once and starts nothing when there is no media.
        media ?: run {
            onComplete(null)
            return
        }
        // A save already in progress also gets null, without disturbing that save.
        if (isSaving()) {
            onComplete(null)
            return
        }
        viewModelScope.launch {
            // Playback is paused before the permission request. Everything below runs only inside
            // the permission block.
            pause()
            runWithWriteExternalStoragePermission(fragment) {
                // 设置导出回调
                ralmeVelExportCallback = onComplete
                setShowSaveLoading(true)
                inSaveProcessing = true
                // 导出到视频缓存路径
                val fileName = "_ralmevel"
                val targetPath = PathUtils.getVideoCachePath(fileName)
                val targetFile = File(targetPath)
                // 确保父目录存在
                targetFile.parentFile?.let { dir ->
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                }
                ralmeVelExportPath = targetPath
                // 使用 MediaKit 直接导出
                viewModelScope.launch(Dispatchers.IO) {
                    // saveVideo only reports whether the export started. The result arrives later
                    // through onSaveCompletedInternal, onSaveCancelledInternal or
                    // onSaveFailedInternal.
                    val started = mediaKitHelper.saveVideo(targetFile.path, config)
                    // If the export never started, no hook will fire, so this branch undoes the
                    // loading state, answers null and removes the target file.
                    if (!started) {
                        setShowSaveLoading(false)
                        inSaveProcessing = false
                        ralmeVelExportCallback?.invoke(null)
                        ralmeVelExportCallback = null
                        ralmeVelExportPath = null
                        targetFile.delete()
                    }
                }
            }
        }
    }

    // 非订阅用户、视频媒体且时长超过上限时需要先裁剪
    fun shouldShowEnhanceTrim(isSubscriber: Boolean, currentTrimDurationMs: Long): Boolean {
        // Example: a non-subscriber with a 75000 ms video gets true. At exactly 60000 ms the
        // answer is false, because the limit itself is allowed.
        if (isSubscriber) return false
        if (media !is MediaItem.VideoItem) return false
        if (currentTrimDurationMs <= ENHANCE_DURATION_LIMIT_MS) return false
        return true
    }

    // ====================================================================================
    // Public API
    // ====================================================================================

    fun setMediaForInit(source: MediaItem.VideoItem, startTime: Long? = null, endTime: Long? = null) {
        // The copy carries the uri string in its path field, so the activeMainPath set after init
        // holds that string.
        preferredInitMedia = source.copy(path = source.uri.toString())
        preferredStartTime = startTime
        preferredEndTime = endTime
    }

    // ====================================================================================
    // 内部辅助方法
    // ====================================================================================

    /** 通过绝对路径重新构建 MediaKit 的 timeline（替换方式换源） */
    private suspend fun rebuildMainTimelineWithPath(targetPath: String) {
        // Returns without changes when the file is missing or no size can be found.
        val targetClip = buildClipFromPath(targetPath) ?: return
        // The timeline is replaced with a single clip at the new path.
        mediaKitHelper.buildTimeline(arrayListOf(MTMediaClip(targetClip)))
        syncBaseStateAfterRebuild(targetClip, targetPath)
        // Every controller's onEnter runs again, so the edit effects are rebuilt on the new
        // timeline.
        reapplyEditEffectsAfterTimelineRebuild()
    }

    /** 通过绝对路径构建一个 MTVideoClip */
    private suspend fun buildClipFromPath(path: String): MTSpeedMediaClip? {
        // Returns null for a missing file before any property read.
        if (!FileUtil.exists(path)) return null
        val targetInfo = MediaPropertyInfo.readPropertyInfoFromPath(
            context = AppContextHolder.context,
            path = path,
            type = MediaType.VIDEO
        )

        // If the file reports no size, the current mediaPropertyInfo size is used. The build fails
        // only if both are unknown.
        val baseWidth = if (targetInfo.realWidth > 0) targetInfo.realWidth else mediaPropertyInfo?.realWidth ?: return null
        val baseHeight = if (targetInfo.realHeight > 0) targetInfo.realHeight else mediaPropertyInfo?.realHeight ?: return null
        // displayHeight is the coded width and displayWidth the coded height, as BaseEditStudioStateHolder sets them.
        val clipWidth = if (targetInfo.displayHeight > 0) targetInfo.displayHeight else targetInfo.realWidth
        // Falls back to the real size when the display value is 0.
        val clipHeight = if (targetInfo.displayWidth > 0) targetInfo.displayWidth else targetInfo.realHeight
        val clipDuration = targetInfo.duration

        val clip = MTVideoClip().apply {
            setOriMusic(MusicValue(1.0f))
            setPath(path)

            val matrixBox = MatrixBox()
            // Fits the base size into the output size as a center crop. Without a config, the
            // output sizes are passed as 0.
            MatrixUtils.generateCenterCropMatrix(
                mediaKitConfig?.outputWidth ?: 0, mediaKitConfig?.outputHeight ?: 0,
                baseWidth, baseHeight, matrixBox.matrix
            )
            matrixBox.updateMatrixFloat()
            setScaleX(matrixBox.scaleX)
            setScaleY(matrixBox.scaleY)

            setWidth(clipWidth)
            setHeight(clipHeight)
            // The rotation comes from the file's own metadata. Flips and the edit rotation are
            // reset to neutral.
            setFileRotation(targetInfo.normalizedRotation)
            setShowWidthAndHeight(baseWidth, baseHeight)
            setHorizontalFlipped(false)
            setVerticalFlipped(false)
            setMVRotation(RotateType.ROTATE_0.rawValue)
            // The clip covers the whole file at 1x speed.
            setStartTime(0L)
            setEndTime(clipDuration)
            setSpeed(1.0f)
            setFileDuration(clipDuration)
        }

        // As a side effect, mediaPropertyInfo now describes this path. The build order in
        // applyEnhanceHistoryItem relies on this.
        mediaPropertyInfo = targetInfo
        return clip
    }

    /** 同步路径切换后的状态 */
    private fun syncBaseStateAfterRebuild(newMainClip: MTSpeedMediaClip, newPath: String) {
        // The base clip state points at the new single clip.
        currentSpeedClip = newMainClip
        currentMediaClips = listOf(MTMediaClip(newMainClip))

        val propertyInfo = mediaPropertyInfo
        // Media is rebuilt from the path, using the size, duration and orientation that
        // buildClipFromPath just stored.
        media = MediaItem.VideoItem.VideoItemFactory.create(
            uri = Uri.parse(newPath),
            path = newPath,
            size = File(newPath).length(),
            width = propertyInfo?.realWidth ?: 0,
            height = propertyInfo?.realHeight ?: 0,
            duration = propertyInfo?.duration ?: 0L,
            orientation = propertyInfo?.orientation ?: 0
        )

        _activeMainPath.value = newPath

        // A duration of 0 or less from the properties falls back to the helper's main track
        // duration.
        val newDuration = propertyInfo?.duration?.takeIf { it > 0 }
            ?: mediaKitHelper.mainTrackDuration
        _videoDuration.value = newDuration
        // The playhead resets to 0 because the timeline was replaced.
        _videoCurrPos.value = 0L
    }

    private fun reapplyEditEffectsAfterTimelineRebuild() {
        controllers.forEach { controller ->
            controller.onEnter()
        }
    }

    /** 切换 RepairCompare 的对比显示模式 */
    private fun setEnhanceCompareMode(mode: SelectedState) {
        // Left shows only the enhanced video, Right shows only the original, and None shows both
        // with the compare view.
        mediaKitHelper.switchCompareMode(
            when (mode) {
                SelectedState.Left -> RepairCompareEdit.CompareMode.ONLY_REPAIR_VIDEO
                SelectedState.Right -> RepairCompareEdit.CompareMode.ONLY_ORI_VIDEO
                SelectedState.None -> RepairCompareEdit.CompareMode.BOTH_VIDEO_AND_VIEW
            }
        )
    }

    suspend fun applyEnhanceHistoryItem(item: EnhanceHistoryItem) {
        withContext(Dispatchers.Main) {
            // An original entry replaces the file source directly and shows no compare.
            val isHigherQualitySwitch = item.isOriginal
            pause()

            if (isHigherQualitySwitch) {
                if (isRepairCompareInit) {
                    mediaKitHelper.clearRepairCompare()
                    isRepairCompareInit = false
                }
                // 原片：直接替换 timeline 文件源
                rebuildMainTimelineWithPath(item.videoPath)
                startAsyncFaceDetect()
                startBodyDetect()
                return@withContext
            }

            // The cached original path wins over the current media path. The original is then
            // pinned for later switches, and nothing happens when neither path is known.
            val originalPath = enhanceOriginalPath ?: getEnhanceSourcePathOrNull() ?: return@withContext
            enhanceOriginalPath = originalPath

            // The original is built first and the enhanced clip second, so mediaPropertyInfo ends
            // up describing the enhanced file that syncBaseStateAfterRebuild reads.
            val originalClip = buildClipFromPath(originalPath) ?: return@withContext
            val enhancedClip = buildClipFromPath(item.videoPath) ?: return@withContext
            if (isRepairCompareInit) {
                mediaKitHelper.clearRepairCompare()
                isRepairCompareInit = false
            }
            // A 为增强后的 clip，B 为原片 clip
            val success = mediaKitHelper.setupRepairCompare(
                compareMediaClipA = enhancedClip,
                compareMediaClipB = originalClip,
                playerA = true,
                playerB = true,
            )
            // On failure, media and the timeline state are left unchanged. Face and body detection
            // still restart below.
            if (success) {
                isRepairCompareInit = true
                syncBaseStateAfterRebuild(enhancedClip, item.videoPath)
                reapplyEditEffectsAfterTimelineRebuild()
                // A new compare opens with both videos and the compare view.
                setEnhanceCompareMode(SelectedState.None)
            }
            startAsyncFaceDetect()
            startBodyDetect()
        }
    }
    fun setEnhanceTaskRunning(running: Boolean) {
        _isEnhanceTaskRunning.value = running
    }

    fun setEnhanceProgress(progress: Float?) {
        // Example: 1.3 becomes 1.0, -0.2 becomes 0, and null stays null.
        _enhanceProgress.value = progress?.coerceIn(0f, 1f)
    }

    fun getEnhanceSourcePathOrNull(): String? {
        return (media as? MediaItem.VideoItem)?.path
    }

    fun setEnhanceOriginalPath(path: String?) {
        enhanceOriginalPath = path
    }

    fun isEnhanceTrimOutOfRange(): Boolean {
        // Example: start 5000 and end 70000 span 65000 ms, which is more than 60000, so this
        // returns true.
        return (_enhanceTrimEnd.value - _enhanceTrimStart.value) > ENHANCE_DURATION_LIMIT_MS
    }

    // 用视频路径和裁剪起始时间设置封面
    fun showCoverBeforeTrimSameUri(videoPath: String, trimStartAbsoluteUs: Long) {
        // The cover is taken from a file path and a start time in microseconds, with no uri.
        _coverData.value = CoverData(null, videoPath, trimStartAbsoluteUs)
    }
    suspend fun restoreEnhanceCompareIfNeeded() = withContext(Dispatchers.Main) {
        // Nothing is restored for an empty stack or an original entry.
        val current = enhanceEditController.actionStack.peek() ?: return@withContext
        if (!current.isOriginal) {
            applyEnhanceHistoryItem(current)
        }
    }

    fun showEnhanceTrimFor(type: EnhanceType, currentTrimDurationMs: Long) {
        pendingEnhanceType = type
        _enhanceTrimRangeDurationMs.value = currentTrimDurationMs.coerceAtLeast(0L)
        _enhanceTrimStart.value = 0L
        // Example: a duration of 45000 gives 45000, 90000 gives 60000, and 0 falls back to 60000.
        _enhanceTrimEnd.value = minOf(
            if (currentTrimDurationMs > 0L) currentTrimDurationMs else ENHANCE_DURATION_LIMIT_MS,
            ENHANCE_DURATION_LIMIT_MS,
        )
        _isEnhanceTrimShowing.value = true
        pause()
        // Opening the panel rewinds the preview to the start of the range.
        seekTo(0L)
    }

    fun startMoveEnhanceTrimRange(isDragLeftBar: Boolean) {
        pause()
        // Starts a seek session; endMoveEnhanceTrimRange closes it with endSeek.
        mediaKitHelper.beginSeek()
        isDraggingEnhanceTrimLeft = isDragLeftBar
    }

    fun moveEnhanceTrimRange(start: Long, end: Long) {
        _enhanceTrimStart.value = start
        _enhanceTrimEnd.value = end
        // The preview follows the bar being dragged, as recorded by startMoveEnhanceTrimRange.
        val targetPos = if (isDraggingEnhanceTrimLeft) start else end
        _videoCurrPos.value = targetPos
        mediaKitHelper.seekPlayer(targetPos)
    }

    fun endMoveEnhanceTrimRange(isDragLeftBar: Boolean) {
        // Uses its own argument, not the flag stored at drag start.
        val targetPos = if (isDragLeftBar) _enhanceTrimStart.value else _enhanceTrimEnd.value
        mediaKitHelper.endSeek(targetPos)
    }

    fun hideEnhanceTrim() {
        _isEnhanceTrimShowing.value = false
    }

    /**
     * Returns the type once and clears it, so a second call returns null.
     */
    fun consumePendingEnhanceType(): EnhanceType? {
        val type = pendingEnhanceType
        pendingEnhanceType = null
        return type
    }

    fun currentEnhanceSaveFingerprint(): String {
        // Example results are "enhance:none" for an empty stack, "enhance:original:/v.mp4", and
        // "enhance:HD:/v.mp4".
        val current = enhanceEditController.actionStack.peek() ?: return "enhance:none"
        val targetType = if (current.isOriginal) "original" else (current.enhanceType?.name ?: "")
        return "enhance:$targetType:${current.videoPath}"
    }

    fun cancelEnhanceTrim() {
        // While trimming, only the job is cancelled and the panel stays open. Otherwise the panel
        // closes and the pending type is dropped.
        if (_isEnhanceTrimming.value) {
            enhanceTrimJob?.cancel()
        } else {
            _isEnhanceTrimShowing.value = false
            pendingEnhanceType = null
        }
    }

    // 套用增强：把结果 push 进 controller stack，再按当前是否处于增强编辑决定进入对比或直接提交到 timeline
    suspend fun applyEnhanceResult(item: EnhanceHistoryItem) = withContext(Dispatchers.Main) {
        // Results without an enhance type are ignored.
        val targetType = item.enhanceType ?: return@withContext
        // The compare is shown only when the enhance controller is the active editor. Otherwise
        // the result is committed to the timeline.
        val shouldApplyCompare = currentEditController.value == enhanceEditController
        // Every pushed entry is marked as not original, whatever the incoming item says.
        val targetItem = EnhanceHistoryItem(item.videoPath, targetType, false)
        enhanceEditController.actionStack.perform(targetItem)
        AppContextHolder.logger.info("RalmeVelEnhanceEditController") {
            "stack push -> type=$targetType, path=${item.videoPath}"
        }
        enhanceEditController.setCurrentItem(targetItem)
        if (shouldApplyCompare) {
            applyEnhanceHistoryItem(targetItem)
        } else {
            commitEnhancedToTimeline()
        }
    }

    // 退出对比，并在需要时用 stack 当前条目重建 timeline 文件源
    suspend fun commitEnhancedToTimeline() = withContext(Dispatchers.Main) {
        setEnhanceProgress(null)
        val currentItem = enhanceEditController.actionStack.peek()
        // Captured before clearing, because a compare timeline must be rebuilt even when the path
        // already matches.
        val needRestoreCompare = isRepairCompareInit
        if (isRepairCompareInit) {
            mediaKitHelper.clearRepairCompare()
            isRepairCompareInit = false
        }
        val currentPath = (media as? MediaItem.VideoItem)?.path
        // Example: stack top /a.mp4, media /a.mp4 and no compare means nothing is rebuilt. The
        // same paths with a compare open, or a media path of /b.mp4, lead to a rebuild.
        if (currentItem != null && (needRestoreCompare || currentPath != currentItem.videoPath)) {
            rebuildMainTimelineWithPath(currentItem.videoPath)
            startAsyncFaceDetect()
            startBodyDetect()
        }
    }

    // 裁剪失败：删除输出文件并清理裁剪状态
    internal fun finishEnhanceTrimFailure() {
        // Deletes the partial trim output before the path is forgotten.
        enhanceTrimOutputPath?.let { File(it).delete() }
        enhanceTrimOutputPath = null
        _isEnhanceTrimming.value = false
        pendingAutoEnhance = false
    }

    internal fun finishEnhanceTrimSuccess() {
        _isEnhanceTrimming.value = false
        _isEnhanceTrimShowing.value = false
        enhanceTrimOutputPath = null
        // Tells collectors to open the enhance step now that the trim is done.
        _openEnhanceAfterTrimEvent.tryEmit(Unit)
    }
    internal fun beginEnhanceTrimSession() {
        // Progress resets before the trimming flag turns on, so observers never see the last
        // session's progress.
        _enhanceTrimProgress.value = 0f
        _isEnhanceTrimming.value = true
        pause()
    }

    fun setEnhanceTrimProgress(progress: Float) {
        // Out-of-range values are clamped to 0 to 1, as in setEnhanceProgress.
        _enhanceTrimProgress.value = progress.coerceIn(0f, 1f)
    }

    fun setPendingEnhanceType(type: EnhanceType?) {
        pendingEnhanceType = type
    }

    /**
     * The callback receives the cache path stored by exportForRalmeVel, and both fields are
     * cleared first.
     */
    override fun onSaveCompletedInternal() {
        // Only exports started by exportForRalmeVel carry a callback, so other saves leave these
        // handlers idle.
        ralmeVelExportCallback?.let { callback ->
            ralmeVelExportCallback = null
            val path = ralmeVelExportPath
            ralmeVelExportPath = null
            callback.invoke(path)
        }
    }

    override fun onSaveCancelledInternal() {
        // A cancelled export deletes its partial file and answers null.
        ralmeVelExportCallback?.let { callback ->
            ralmeVelExportCallback = null
            ralmeVelExportPath?.let { path -> File(path).delete() }
            ralmeVelExportPath = null
            callback.invoke(null)
        }
    }

    override fun onSaveFailedInternal(errorType: Int, errorCode: Int) {
        ralmeVelExportCallback?.let { callback ->
            ralmeVelExportCallback = null
            // A failed export is handled the same way as a cancelled one: the file is deleted and
            // the callback gets null.
            ralmeVelExportPath?.let { path -> File(path).delete() }
            ralmeVelExportPath = null
            callback.invoke(null)
        }
    }

    override fun peekDayuSaveTargetType(): String? {
        // Only a non-original top entry counts. The result is the fixed code string for HD,
        // UltraHD or Portrait, and null for an empty stack, an original entry or any other type.
        val enhanceMode = (enhanceEditController.actionStack.peek()
            ?.takeUnless { it.isOriginal }
            ?.enhanceType)
        return when (enhanceMode) {
            EnhanceType.HD -> "100000"
            EnhanceType.UltraHD -> "100001"
            EnhanceType.Portrait -> "100002"
            else -> null
        }
    }

}
