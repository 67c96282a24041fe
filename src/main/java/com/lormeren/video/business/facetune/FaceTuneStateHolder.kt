/*
 * Keeps the state of a face-tuning editor for one selected photo or video and drives a
 * MediaKitHelper preview and export from it. initMediaKit reads the selected media, builds the
 * output config, registers a player listener and then builds a one-clip timeline in
 * setupMediaKitData. Slider input flows through changeEffect into effectData and the helper, and a
 * snapshot is pushed on the undo stack when the user lets go. Undo and redo restore snapshots.
 * Export saves a video through the helper, finishing in the listener's onRelease, or writes a
 * snapshot bitmap for an image; either way it publishes SaveData to editingRepository and logs
 * analytics.
 */
package com.lormeren.video.business.facetune

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.widget.FrameLayout
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import tracking.AnalyticsContext
import app.analytics2.getAnalytics
import media.listeners.MediaPlayerListener
import app.config.getConfigModule
import media.listeners.CompositeMediaListener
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
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import com.renvozo.library.mtmediakit.model.MusicValue
import com.renvozo.library.mtmediakit.model.clip.MTMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTPhotoClip
import com.renvozo.library.mtmediakit.model.clip.MTSpeedMediaClip
import com.renvozo.library.mtmediakit.model.clip.MTVideoClip
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder
import java.io.File
import java.util.EnumMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

/**
 * Takes its selected media from albumRepository.selectedMediaFlow and hands finished exports to
 * editingRepository.saveController.
 */
class FaceTuneStateHolder(
    internal val editingRepository: EditingRepository,
    private val albumRepository: AlbumRepository,
) : BasicStateHolder() {

    companion object {
        /**
         * Every FacialArea in declaration order; facialAreas and compare(true) iterate this list.
         */
        @JvmStatic fun createFacialAreas() = FacialArea.values().toList()

        /**
         * Chooses by runtime type only: a VideoItem goes to saveVideo, and anything else, null
         * included, goes to saveImage, which returns early when there is no path.
         */
        private fun saveMedia(model: FaceTuneStateHolder) {
            if (model.media is MediaItem.VideoItem) {
                model.saveVideo()
            } else {
                model.saveImage()
            }
        }

        @JvmStatic
        fun saveResult(model: FaceTuneStateHolder): Any {
            saveMedia(model)
            return Unit
        }

        /**
         * Every FacialEffectPart starts at level 0. The EnumMap iterates in enum declaration
         * order, which fixes the order of the analytics string and of every loop that re-sends
         * levels.
         */
        @JvmStatic fun createEffectDataMap() =
            FacialEffectPart.values().associateTo(EnumMap(FacialEffectPart::class.java)) { it to 0 }

        @JvmStatic fun createFacialEffectAction() =
            StackAction<FacialEffectActionData>()

        /**
         * The FACE area's index, used as the starting pager page.
         */
        private fun defaultAreaPageIndex() = FacialArea.FACE.index()

        /**
         * Each holder gets its own helper, with debug logging turned off.
         */
        @JvmStatic fun createMediaKitHelper() = MediaKitHelper().apply {
            getConfigModule()
            disableDebugLog()
        }

        /**
         * Fills the media-create event. Durations are filled only for video and are 0 otherwise.
         * The counters give 0/1 (video/picture) for an ImageItem and 1/0 for anything else, null
         * media included.
         */
        private fun logMediaCreateEvent(holder: FaceTuneStateHolder, e: AnalyticsEventBuilder) {
            e.addLongParam(System.currentTimeMillis(), "video_id")
            e.addStringParam("from", "")

            val isVideo = holder.media is MediaItem.VideoItem
            val duration = if (isVideo) holder.mediaKitHelper.mainTrackDuration else 0L
            e.addLongParam(duration, "save_time")
            e.addLongParam(duration, "media_time")
            val isImage = holder.media is MediaItem.ImageItem
            e.addIntParam(if (isImage) 0 else 1, "video_number")
            e.addIntParam(if (isImage) 1 else 0, "picture_number")
            e.addStringParam("resolution", "1080p")
            e.addIntParam(0, "screen_type")
            e.addIntParam(2, "category")
            e.addStringParam("position", AnalyticsContext.pageName)

            val effect = holder.getAnalyticsEffectUseValue()
            // Values of up to 100 characters go into a single parameter, and longer ones are split
            // across two parameters.
            if (effect.length <= 100) {
                e.addStringParam("edit_func", effect)
            } else {
                // Split at the last separator inside the first 100 characters.
                val splitIndex = effect.substring(0, 100).lastIndexOf(";") + 1
                // Example: with 150 characters and the last ';' of the first 100 at index 94,
                // splitIndex is 95, head holds characters 0–94 including that ';', and tail holds
                // the other 55. With no ';' in the first 100, splitIndex is 0, head is empty and
                // tail is the whole string.
                val head = effect.substring(0, splitIndex)
                val tail = effect.substring(splitIndex)
                e.addStringParam("sp_prf_edit_func_1", head)
                e.addStringParam("sp_prf_edit_func_2", tail)
            }

            // Restore previous changed effect.
            holder.effectData.forEach {
                // Sends each stored level from effectData to the helper again.
                holder.mediaKitHelper.setFacialEffectLevel(it.key, it.value)
            }
        }
    }

    /**
     * The active area; getSelectedEffectPart switches on it to pick which per-area part flow is in
     * play.
     */
    private val _selectedArea = MutableStateFlow(FacialArea.FACE)
    val selectedArea: StateFlow<FacialArea> = _selectedArea

    /**
     * Each area keeps its own selected part, so switching back to an area restores the part last
     * chosen there. These are the defaults for a new holder.
     */
    private val _selectedFaceEffectPart = MutableStateFlow(FacialEffectPart.FACE_SLIM)
    val selectedFaceEffectPart: StateFlow<FacialEffectPart> = _selectedFaceEffectPart

    private val _selectedEyesEffectPart = MutableStateFlow(FacialEffectPart.EYES_SIZE)
    val selectedEyesEffectPart: StateFlow<FacialEffectPart> = _selectedEyesEffectPart

    private val _selectedNoseEffectPart = MutableStateFlow(FacialEffectPart.NOSE_SIZE)
    val selectedNoseEffectPart: StateFlow<FacialEffectPart> = _selectedNoseEffectPart

    private val _selectedEyeBrowsEffectPart = MutableStateFlow(FacialEffectPart.BROWS_HEIGHT)
    val selectedEyeBrowsEffectPart: StateFlow<FacialEffectPart> = _selectedEyeBrowsEffectPart

    private val _selectedLipsEffectPart = MutableStateFlow(FacialEffectPart.LIPS_SIZE)
    val selectedLipsEffectPart: StateFlow<FacialEffectPart> = _selectedLipsEffectPart

    /**
     * The slider value for the selected part. applyEffect, changeEffectProgress and
     * applyFacialEffectActionData keep it in step with effectData.
     */
    private val _effectProgress = MutableStateFlow(0)
    val effectProgress: StateFlow<Int> = _effectProgress

    private val _showUnSaveDialog = MutableStateFlow(false)
    val showUnSaveDialog: StateFlow<Boolean> = _showUnSaveDialog

    /**
     * The internal playback and save flows are written from the player listener registered in
     * initMediaKit.
     */
    internal val _videoCurrPos = MutableStateFlow(0L)
    val videoCurrPos: StateFlow<Long> = _videoCurrPos

    internal val _videoDuration = MutableStateFlow(0L)
    val videoDuration: StateFlow<Long> = _videoDuration

    internal val _isPlaying = MutableStateFlow(false)
    @get:JvmName("getIsPlaying")
    val isPlaying: StateFlow<Boolean> = _isPlaying

    /**
     * A string resource id for the tip to show, or null for no tip.
     */
    internal val _showTips = MutableStateFlow<Int?>(null)
    val showTips: StateFlow<Int?> = _showTips

    internal val _showSaveLoading = MutableStateFlow(false)
    val showSaveLoading: StateFlow<Boolean> = _showSaveLoading

    /**
     * The save fraction, set from onSeekComplete while exporting.
     */
    internal val _saveProgress = MutableStateFlow(0f)
    val saveProgress: StateFlow<Float> = _saveProgress

    /**
     * Stays true until the player reports MTMediaPlayerStatusRenderStart.
     */
    internal val _showMediaImageCover = MutableStateFlow(true)
    val showMediaImageCover: StateFlow<Boolean> = _showMediaImageCover

    /**
     * Mirrors the stack's canUndo and canRedo. It is refreshed only after a recorded change or
     * after applyFacialEffectActionData, not after every stack call.
     */
    private val _canUndo = MutableStateFlow(false)
    val canUndo: StateFlow<Boolean> = _canUndo

    private val _canRedo = MutableStateFlow(false)
    val canRedo: StateFlow<Boolean> = _canRedo

    /**
     * Holds FacialEffectActionData snapshots, each a full copy of all levels plus the area and
     * part that were active.
     */
    private val facialEffectAction: StackAction<FacialEffectActionData> by lazy {
        createFacialEffectAction()
    }

    val selectMedia = albumRepository.selectedMediaFlow
    /**
     * Both are set in initMediaKit and stay null until then; export and setupMediaKitData do
     * nothing while they are null.
     */
    private var media: MediaItem? = null
    private var mediaPropertyInfo: MediaPropertyInfo? = null

    val facialAreas by lazy { createFacialAreas() }
    val initialAreaPageIndex by lazy { defaultAreaPageIndex() }

    /**
     * Set to true once a SaveData has been stored in editingRepository.saveController.
     */
    val exportedEvent: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Built in initMediaKit from the media's real size. saveVideo and the helper init dereference
     * it with !!, so it must be set before either runs.
     */
    private var mediaKitConfig: MediaKitConfig? = null
    /**
     * The current level of every part, which is the source compare(false), the analytics and the
     * snapshots read from. A level of 0 means the part is unused.
     */
    private val effectData by lazy { createEffectDataMap() }

    private val mediaKitHelper by lazy { createMediaKitHelper() }

    /**
     * Describes the video being saved. saveVideo sets it and onExported reads it to scan the file
     * and publish it.
     */
    private var saveData: SaveData? = null

    /**
     * True from the start of a save until it succeeds, fails or is stopped. isSaving ORs it with
     * the helper's own flag.
     */
    internal var inSaveProcessing = false

    /**
     * Set only when applyEffect actually changes a level, and cleared in onExported.
     */
    var modified = false

    /**
     * Restores a snapshot. The area is set first so that getSelectedEffectPart returns that area's
     * flow before the part is written. Every level is then copied into effectData and sent to the
     * helper in one call, and the slider and undo/redo flags are refreshed.
     */
    private fun applyFacialEffectActionData(actionData: FacialEffectActionData) {
        _selectedArea.value = actionData.area
        getSelectedEffectPart().value = actionData.part
        for (part in effectData.keys) {
            effectData[part] = actionData.effectData.valueFor(part)
        }
        mediaKitHelper.applyFacialEffects(actionData.effectData)

        _effectProgress.value = effectData[actionData.part] ?: 0
        _canUndo.value = facialEffectAction.canUndo()
        _canRedo.value = facialEffectAction.canRedo()
    }

    /**
     * @return [FacialEffectPart] that under operation.
     */
    private fun applyEffect(progress: Int): FacialEffectPart {
        val part = getSelectedEffectPart().value
        val effect = effectData[part]
        // Avoid duplicated call.
        if (effect != progress) {
            modified = true
            effectData[part] = progress
            mediaKitHelper.setFacialEffectLevel(part, progress)
        }
        _effectProgress.value = progress
        return part
    }

    /**
     * Update current progress by [FacialArea] and [FacialEffectPart].
     */
    private fun changeEffectProgress() {
        // The lookup finds an entry because effectData is created with every part and entries are
        // only reassigned, never removed.
        _effectProgress.value = effectData[getSelectedEffectPart().value] ?: return
    }

    /**
     * Joins "analyticsName:1" for each part with a nonzero level, in enum order, separated by ';',
     * and drops the final ';'. Example: two nonzero parts A and B give "A:1;B:1", and all zeros
     * give "".
     */
    private fun getAnalyticsEffectUseValue(): String {
        val effectUseValues = StringBuilder()
        if (effectData.isNotEmpty()) {
            effectData.forEach {
                if (it.value != 0) {
                    effectUseValues.run {
                        append(it.key.analyticsName)
                        append(':')
                        append('1')
                        append(';')
                    }
                }
            }
            if (effectUseValues.isNotEmpty()) {
                effectUseValues.deleteCharAt(effectUseValues.length - 1)
            }
        }
        return effectUseValues.toString()
    }

    /**
     * Get [FacialEffectPart] by current [FacialArea].
     */
    private fun getSelectedEffectPart(): MutableStateFlow<FacialEffectPart> =
        when (_selectedArea.value) {
            FacialArea.FACE -> _selectedFaceEffectPart
            FacialArea.EYES -> _selectedEyesEffectPart
            FacialArea.NOSE -> _selectedNoseEffectPart
            FacialArea.EYE_BROWS -> _selectedEyeBrowsEffectPart
            FacialArea.LIPS -> _selectedLipsEffectPart
        }

    /**
     * Sets the loading flags, makes sure the cache directory exists, records the output size and
     * duration in saveData, then starts the export on IO. Only a false result resets the flags
     * here. Success ends in the listener's onRelease and cancellation in onStop.
     */
    private fun saveVideo() {
        _showSaveLoading.value = true
        inSaveProcessing = true
        val path = PathUtils.getVideoCachePath()
        val videoFile = File(path)
        if (videoFile.parentFile?.exists() == false) {
            videoFile.parentFile?.mkdirs()
        }
        // Parsing a bare file path gives a Uri whose path is that file path, which onExported
        // reads back through saveUri.path.
        val uri = Uri.parse(videoFile.path)
        val mediaKitConfig = mediaKitConfig!!
        saveData = SaveData(
            type = MediaType.VIDEO,
            saveUri = uri,
            width = mediaKitConfig.outputWidth,
            height = mediaKitConfig.outputHeight,
            duration = mediaKitHelper.mainTrackDuration
        )
        viewModelScope.launch(Dispatchers.IO) {
            val result = mediaKitHelper.saveVideo(videoFile.path, mediaKitConfig)
            if (!result) {
                _showSaveLoading.value = false
                inSaveProcessing = false
            }
        }
    }

    private fun saveImage() {
        // Without a path the method returns before any loading flag is set.
        val path = media?.path ?: return
        _showSaveLoading.value = true
        inSaveProcessing = true
        viewModelScope.launch(Dispatchers.IO) {
            // A null or zero-sized bitmap leaves newUri null, so nothing is published, but the
            // flags are still reset on Main.
            val bitmap = mediaKitHelper.seekToCenter()
            val newUri = if (bitmap == null || bitmap.width <= 0 || bitmap.height <= 0) null
            else {
                // Example: "x/clip.jpg" gives "jpg" and "x/clip" gives "" and so "png". Only the
                // exact "png" selects PNG; every other extension is written as JPEG while the
                // cache path keeps that extension.
                val extension = path.substringAfterLast(".", "")
                    .ifEmpty { "png" }
                val isPng = (extension == "png")
                val compressFormat = if (isPng) Bitmap.CompressFormat.PNG
                else Bitmap.CompressFormat.JPEG
                val mimeType = if (isPng) MediaSaver.MimeType.PNG
                else MediaSaver.MimeType.JPEG
                val newPath = PathUtils.getImageCachePath(extension)
                val parentPathExists = File(newPath).makeDirs()
                if (parentPathExists &&
                    BitmapUtils.saveBitmap(bitmap, newPath, 100, compressFormat)
                ) {
                    // The first element of flushPhoto's result is the string form of the scanned
                    // URI.
                    Uri.parse(MediaScanUtil.flushPhoto(newPath, mimeType).first)
                } else null
            }

            // The work moves back to Main so that the LiveData value setter and the flows are
            // written on the main thread. The flags are reset and the event is tracked whether or
            // not the save worked.
            withContext(Dispatchers.Main) {
                if (bitmap != null && newUri != null) {
                    // Image is not null, note the width and height.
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
                trackMediaCreate()
            }
        }
    }

    /**
     * With true, every part of every area is set to 0 in the helper only, leaving effectData
     * untouched. With false, the stored levels are sent back. setupMediaKitData also calls it with
     * false to apply the levels to a fresh timeline.
     */
    fun compare(comparing: Boolean) {
        if (comparing) {
            facialAreas.forEach { facialArea ->
                facialArea.effectParts.forEach { part ->
                    mediaKitHelper.setFacialEffectLevel(part, 0)
                }
            }
        } else {
            effectData.forEach {
                mediaKitHelper.setFacialEffectLevel(it.key, it.value)
            }
        }
    }

    /**
     * Runs from the listener's onRelease after a video export. It scans the file with its duration
     * and size, stores a copy of saveData pointing at the scanned URI, and then fires
     * exportedEvent.
     */
    internal fun onExported() {
        modified = false
        viewModelScope.launch {
            val saveUri = saveData?.saveUri?.path
            // Nothing to scan when there is no saved path.
            if (saveUri == null) {
                trackMediaCreate()
                return@launch
            }
            val uri = MediaScanUtil.flushVideo(
                saveUri,
                saveData!!.duration,
                intArrayOf(saveData!!.width, saveData!!.height)
            ).first
            editingRepository.saveController =
                saveData?.copy(saveUri = Uri.parse(uri))
            exportedEvent.value = true
            trackMediaCreate()
        }
    }

    /**
     * Logged at export time before saving. It uses the same 100-character split rule as the
     * media-create event, under different parameter names, and the "from" value differs for video
     * and other media.
     */
    private fun trackMediaConfirm() {
        getAnalytics().logEvent("videocrop_confirm") {
            addStringParam("page_name", AnalyticsContext.pageName)
            addStringParam("module_id", "")
            addStringParam("from", if (media is MediaItem.VideoItem) "视频编辑" else "图片编辑")
            val effect = getAnalyticsEffectUseValue()
            if (effect.length <= 100) {
                addStringParam("cut_sub_function_bar", effect)
            } else {
                // Split at the last separator inside the first 100 characters.
                val splitIndex = effect.substring(0, 100).lastIndexOf(";") + 1
                val head = effect.substring(0, splitIndex)
                val tail = effect.substring(splitIndex)
                addStringParam("sp_prf_cut_sub_function_bar1", head)
                addStringParam("sp_prf_cut_sub_function_bar2", tail)
            }
        }
    }

    /**
     * Fired after an image save completes and from onExported.
     */
    internal fun trackMediaCreate() {
        getAnalytics().logEvent("ig_video_create") {
            logMediaCreateEvent(this@FaceTuneStateHolder, this)
        }
    }

    /**
     * Returns early when there is no media or no property info. A video clip takes the probed
     * duration and its original audio at volume 1.0, an image clip gets a fixed 3000 ms, and any
     * other item type ends here.
     */
    internal suspend fun setupMediaKitData() {
        if (media == null) return
        val info = mediaPropertyInfo ?: return
        val fileWidth = info.realWidth
        val fileHeight = info.realHeight
        val finalHeight = info.displayHeight
        val finalWidth = info.displayWidth

        val item = media ?: return

        var duration: Long = 0
        val fileClip: MTSpeedMediaClip = when (item) {
            is MediaItem.VideoItem -> {
                duration = info.duration
                MTVideoClip().apply {
                    oriMusic = MusicValue(1.0f)
                    path = item.path
                }
            }
            is MediaItem.ImageItem -> {
                // Image duration keep 3s default.
                duration = 3000
                MTPhotoClip().apply {
                    path = item.path
                }
            }
            else -> null
        } ?: return

        // Builds a center-crop matrix from the output size to the file size and copies its scale
        // onto the clip. A missing config makes the output size 0×0.
        val matrixBox = MatrixBox()
        MatrixUtils.generateCenterCropMatrix(
            mediaKitConfig?.outputWidth ?: 0,
            mediaKitConfig?.outputHeight ?: 0,
            fileWidth,
            fileHeight,
            matrixBox.matrix
        )
        matrixBox.updateMatrixFloat()
        fileClip.run {
            scaleX = matrixBox.scaleX
            scaleY = matrixBox.scaleY
            width = finalHeight
            height = finalWidth
            setFileRotation(info.normalizedRotation)
            setShowWidthAndHeight(fileWidth, fileHeight)
            setHorizontalFlipped(false)
            setVerticalFlipped(false)
            setMVRotation(RotateType.ROTATE_0.rawValue)

            // The clip covers its whole duration at normal speed, e.g. 0–3000 ms for an image.
            startTime = 0
            endTime = duration
            speed = 1.0f
            fileDuration = duration
        }

        // The timeline is built on Main. compare(false) then re-applies the stored levels, so a
        // rebuild after a stopped save keeps the user's edits visible.
        withContext(Dispatchers.Main) {
            val list = arrayListOf(MTMediaClip(fileClip))
            mediaKitHelper.buildTimeline(list)
            mediaKitHelper.effectManager?.trackController = mediaKitHelper.viewHost
            _videoDuration.value = mediaKitHelper.mainTrackDuration
            compare(false)
        }
    }

    fun setShowUnSaveDialog(isShow: Boolean) {
        _showUnSaveDialog.value = isShow
    }

    /**
     * Switches the area and shows the level of that area's remembered part.
     */
    fun selectFacialArea(facialArea: FacialArea) {
        _selectedArea.value = facialArea
        changeEffectProgress()
    }

    /**
     * A null part is ignored. The given area's part is set even when that area is not the selected
     * one, and because changeEffectProgress reads the selected area, the slider only changes when
     * facialArea is the active area.
     */
    fun selectFacialEffectPart(facialArea: FacialArea, facialEffectPart: FacialEffectPart?) {
        if (facialEffectPart == null) return
        when (facialArea) {
            FacialArea.FACE -> _selectedFaceEffectPart.value = facialEffectPart
            FacialArea.EYES -> _selectedEyesEffectPart.value = facialEffectPart
            FacialArea.NOSE -> _selectedNoseEffectPart.value = facialEffectPart
            FacialArea.EYE_BROWS -> _selectedEyeBrowsEffectPart.value = facialEffectPart
            FacialArea.LIPS -> _selectedLipsEffectPart.value = facialEffectPart
        }
        changeEffectProgress()
    }

    /**
     * Each undo step shows a toast with the part's name and restored level, e.g. "<name> : 35".
     */
    fun undo() {
        if (facialEffectAction.canUndo()) {
            val actionData = facialEffectAction.undo()
            actionData?.let {
                // Keep the current selection when the first recorded state is restored.
                val appliedData = if (!facialEffectAction.canUndo()) {
                    actionData.copy(
                        area = _selectedArea.value,
                        part = getSelectedEffectPart().value
                    )
                } else {
                    actionData
                }
                applyFacialEffectActionData(appliedData)
                val part = appliedData.part
                val levelEffect = "${appliedData.effectData.valueFor(part)}"
                val toastName = "${part.nameId.resString()} : $levelEffect"
                toastName.toastTopShort()
            }
        }
    }

    /**
     * Redo applies the snapshot as recorded, including its area and part, and shows the same kind
     * of toast as undo.
     */
    fun redo() {
        if (facialEffectAction.canRedo()) {
            val actionData = facialEffectAction.redo()
            actionData?.let {
                val part = actionData.part
                applyFacialEffectActionData(actionData)
                val levelEffect = "${actionData.effectData.valueFor(part)}"
                val toastName = "${part.nameId.resString()} : $levelEffect"
                toastName.toastTopShort()
            }
        }
    }

    /**
     * Cancel the running export.
     */
    fun cancelSave() {
        // Only a running save is cancelled. The listener's onStop then resets the flags and
        // rebuilds the preview.
        if (isSaving()) {
            mediaKitHelper.cancelSave()
        }
    }

    /**
     * Apply the changed effect progress and record an undo step when the user stops tracking.
     */
    fun changeEffect(progressInfo: ProgressInfo) {
        // On the first user change with an empty undo stack, an all-zero baseline is pushed so
        // that undo can return to the untouched state. Programmatic progress is applied but never
        // recorded.
        if (facialEffectAction.isUndoEmpty()) {
            if (progressInfo.fromUser) {
                val initialValue = FacialEffectActionData(
                    FacialArea.FACE,
                    FacialEffectPart.FACE_SLIM,
                    FacialEffectData(0)
                )
                facialEffectAction.perform(initialValue)
            }
        }

        val part = applyEffect(progressInfo.progress)
        // A snapshot is recorded only when the user stops tracking, so one drag makes one undo
        // step. fromMap copies the current effectData.
        if (progressInfo.fromUser && progressInfo.trackingStatus == TrackingStatus.STOP_TRACKING) {
            val actionData =
                FacialEffectActionData(_selectedArea.value, part, FacialEffectData.FacialEffectDataFactory.fromMap(effectData))
            facialEffectAction.perform(actionData)
            _canUndo.value = facialEffectAction.canUndo()
            _canRedo.value = facialEffectAction.canRedo()
        }
    }

    fun isSaving(): Boolean {
        return mediaKitHelper.isSaving() || inSaveProcessing
    }

    /**
     * The playing flag is cleared here right away. play does not set it; it becomes true only when
     * the listener reports MTMediaPlayerStatusOnStart.
     */
    fun pause() {
        mediaKitHelper.pausePlayback()
        _isPlaying.value = false
    }

    fun play() {
        mediaKitHelper.startPlayback()
    }

    /**
     * Pauses first, then sets the position flow directly instead of waiting for onRangeUpdate.
     */
    fun seekTo(msec: Long) {
        pause()
        mediaKitHelper.seekPlayer(msec)
        _videoCurrPos.value = msec
    }

    /**
     * Order matters. The first value of selectMedia is read, and if it is null the method returns
     * with nothing set. Otherwise the property info and config are derived, the helper is
     * initialised with the listener and container, and only then is the timeline built. The !!
     * assumes readMediaPropertyInfo returned a value.
     */
    suspend fun initMediaKit(
        adapter: CompositeMediaListener,
        playerContainer: FrameLayout,
        bgColor: Color,
    ) {
        val textureHexColor = ColorUtils.colorToHex(bgColor)

        // Init media kit.
        val mediaItem = selectMedia.first() ?: return
        media = mediaItem
        mediaPropertyInfo = MediaPropertyInfo.readMediaPropertyInfo(
            playerContainer.context.applicationContext,
            mediaItem
        )
        mediaKitConfig = mediaPropertyInfo!!.let {
            MediaKitConfig(
                outputWidth = it.realWidth,
                outputHeight = it.realHeight,
                viewBgColor = textureHexColor,
                mediaKitEffect = MediaKitEffect.FACE_TUNE
            )
        }
        mediaKitHelper.initMediaKit(
            object : MediaPlayerListener {

                override fun onStart() {}

                override fun onResolutionChanged(width: Int, height: Int) {}

                override fun onVolumeChanged(volumeL: Float, mute: Boolean) {}

                override fun onSnapshot(position: Long, thumbnail: Bitmap?) {}

                override fun onSeekStart(seekTime: Long, totalDuration: Long) {}

                override fun onPause2() {}

                override fun onProgress(currentPos: Long, totalDuration: Long, sourceDuration: Long) {}

                override fun onReset() {}

                override fun onLoop() {}

                override fun onEnd() {}

                // The player reports its tips (0 and 2: the video is too large to play) here.
                override fun onTip(errorCode: Int) {
                    // Tips are cleared rather than shown while a save is running.
                    if (isSaving()) {
                        _showTips.value = null
                    } else {
                        when (errorCode) {
                            0, 2 -> _showTips.value = R.string.deviant_large_format_video

                            else -> _showTips.value = null
                        }
                    }
                }

                override fun onRenderSizeChanged(width: Int, height: Int) {}

                // While saving, the player walks the track; its seeks are the save progress.
                override fun onSeekComplete(position: Long, duration: Long) {
                    // Example: position 1500 of 6000 gives 0.25. This is float division, so a zero
                    // duration yields NaN or Infinity rather than an exception.
                    _saveProgress.value = 1.0f * position / duration
                }

                // The player releases the saved file once the save is complete.
                override fun onRelease() {
                    // Ends the helper's save state and rebuilds the canvas, then onExported starts
                    // the scan in a coroutine, while the loading flags are reset right away.
                    mediaKitHelper.onSaveEnded()
                    mediaKitHelper.rebuildCanvas()
                    onExported()
                    _showSaveLoading.value = false
                    inSaveProcessing = false
                }

                override fun onVideoSizeChanged(type: Int, code: Int) {
                    // Only logs; the save flags are not changed here.
                    Log.i("FaceTune", "onPlayerSaveFailed type = $type, code = $code")
                }

                // A stopped save was cancelled.
                override fun onStop() {
                    // The canvas and timeline are rebuilt in a coroutine, while the flags below
                    // are reset before that rebuild finishes.
                    viewModelScope.launch {
                        mediaKitHelper.rebuildCanvas()
                        setupMediaKitData()
                    }
                    _showSaveLoading.value = false
                    inSaveProcessing = false
                }

                override fun onStatusChanged(status: MTMediaPlayerStatus?) {
                    when (status) {
                        // The cover is hidden on render start even during a save.
                        MTMediaPlayerStatus.MTMediaPlayerStatusRenderStart -> _showMediaImageCover.value = false
                        else -> {}
                    }
                    // Player status changes caused by saving are ignored so they do not flip the
                    // play state.
                    if (isSaving()) return
                    when (status) {
                        MTMediaPlayerStatus.MTMediaPlayerStatusOnStart -> _isPlaying.value = true
                        MTMediaPlayerStatus.MTMediaPlayerStatusOnPause,
                        MTMediaPlayerStatus.MTMediaPlayerStatusOnStop,
                        -> _isPlaying.value = false

                        else -> {}
                    }
                }

                override fun onRangeUpdate(
                    current: Long,
                    duration: Long,
                    positionMs: Long,
                    durationMs: Long,
                ) {
                    // Mirrors the current playback position reported by the player.
                    _videoCurrPos.value = current
                }
            },
            adapter,
            mediaKitConfig!!,
            playerContainer
        )
        setupMediaKitData()
    }

    fun export(fragment: Fragment) {
        // Nothing happens without media or while a save is running. The confirm event is logged
        // and playback paused before saveMedia is handed to the permission helper as the block to
        // run.
        if (media == null || isSaving()) return
        trackMediaConfirm()
        pause()
        runWithWriteExternalStoragePermission(fragment) {
            saveMedia(this)
        }
    }

    fun destroy() {
        // Releases the helper; the holder's preview and export cannot be used afterwards.
        mediaKitHelper.destroyMediaKit()
    }

    fun isPlaying(): Boolean {
        // Returns the helper's player-ready state, which is separate from the isPlaying flow.
        return mediaKitHelper.isPlayerReady()
    }
}
