/*
 * Backs the image cutout screen: at construction it copies the remove-background result into the
 * cutout repository and the segment holder, and it wires the brush-size sliders to the segment
 * holder. initPEEngine builds an EditModeController on the canvas container, loads the selected
 * album image into it and hands it the undo/redo flows. Tool, brush, undo and redo calls go
 * through that controller or the segment holder. Export renders the current mode to a PNG, scans
 * it into the media store and publishes it through editingRepository and exportedEvent. A looping
 * guide video and a DataStore flag decide when the cutout helper appears, and onCleared releases
 * the controller and the player.
 */
package com.lormeren.video.business.cutout.image
import tracking.analytics

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.TextureView
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder
import com.lormeren.video.analytics.FeatureNameMapper
import com.lormeren.video.business.cutout.CutoutStateHolder
import com.lormeren.video.business.save.SaveData
import com.lormeren.video.business.subscription.SubAnalyticsSource
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.CutoutImageRepository
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.data.repository.ImageRemoveBgRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.pixengine.mode.segment.PESegmentStateHolder
import com.lormeren.video.pixengine.util.CommonUtils
import com.lormeren.video.utils.BitmapUtils
import com.lormeren.video.utils.MediaSaver
import com.lormeren.video.utils.MediaScanUtil
import com.lormeren.video.utils.PathUtils
import com.lormeren.video.utils.makeDirs
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.nordadex.androidx.data.preferences.requireValue
import com.nordadex.androidx.data.preferences.saveBooleanByName
import com.nordadex.pixcontainer.PECanvasContainer
import app.edit.EditModeController
import app.edit.FrameReleaseFunction
import HashHelpers.MessageFormatter
import tracking.AnalyticsContext
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * onCleared is overridden and work runs in viewModelScope, so every coroutine launched here is
 * cancelled when the holder is cleared.
 */
class CutoutImageStateHolder internal constructor(
    private val cutoutImageRepository: CutoutImageRepository,
    private val editingRepository: EditingRepository,
    private val albumRepository: AlbumRepository,
    private val imageRemoveBgRepository: ImageRemoveBgRepository,
    private val billingRepository: BillingRepository,
) : CutoutStateHolder() {
    /**
     * Only non-pro users ever see this flag become true: it rises 200 ms after construction and
     * falls 3000 ms later.
     */
    private val _showProTipsBanner = MutableStateFlow(false)
    val showProTipsBanner: StateFlow<Boolean> = _showProTipsBanner

    /**
     * Starts false and becomes true only at the end of a successful save; nothing here sets it
     * back.
     */
    val exportedEvent = MutableLiveData(false)

    /**
     * Stays null until initPEEngine runs, and every use is null-safe, so undo, redo and export do
     * nothing before that.
     */
    private var peController: EditModeController? = null

    /**
     * Both sliders start at 0.5; the combine in init forwards one of them to levelFlow.
     */
    val leftProgress: MutableStateFlow<Float> = MutableStateFlow(0.5f)
    val rightProgress: MutableStateFlow<Float> = MutableStateFlow(0.5f)

    val isUnsavedEditShowing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * True for the whole of saveExportedPicture, and every early return resets it to false.
     */
    val isSaving: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Sent as "from" in the sp_save event, with "homepage" used when it is null.
     */
    var dayuFrom: String? = null
    /**
     * Mapped through FeatureNameMapper, and the icon_name parameter is left out when the mapping
     * yields null.
     */
    var dayuFeatureId: String? = null

    /**
     * Runs in viewModelScope, so its coroutines end with this holder.
     */
    val peSegmentStateHolder = PESegmentStateHolder(viewModelScope)
    /**
     * Both flows are handed to the controller through setRedoFlow and setUndoFlow and exposed
     * read-only.
     */
    private val _canRedo  = MutableStateFlow(false)
    val canRedo: StateFlow<Boolean> = _canRedo
    private val _canUndo  = MutableStateFlow(false)
    val canUndo: StateFlow<Boolean> = _canUndo

    private val _showCutoutHelper =  MutableStateFlow(false)
    val showCutoutHelper: StateFlow<Boolean> = _showCutoutHelper

    override fun onCleared() {
        super.onCleared()
        peController?.let(::releaseController)
        videoPlayer?.release()
    }

    /**
     * quitSafely still delivers messages that are already due, so the FrameReleaseFunction queued
     * just before runs before the looper ends.
     */
    private fun releaseController(controller: EditModeController) {
        controller.currentMode?.stop()
        val renderer = controller.environment
        renderer.runOnRenderThread(FrameReleaseFunction(renderer, 0) as () -> Unit)
        // Stop the renderer's looper threads
        val threads = renderer.taskDispatcher
        threads.glThread.looper?.quitSafely()
        threads.eglThread.looper?.quitSafely()
    }


    /**
     * Hiding the helper also stops the guide video and stores false under need_show_guide, so the
     * helper is not shown automatically again. Showing it only sets the flag.
     */
    fun setShowCutoutHelper(isShow:Boolean){
        if(!isShow){
            viewModelScope.launch (Dispatchers.Main) {
                videoPlayer?.pause()
                videoPlayer?.stop()
            }
            setNeedShowGuide(isShow)
        }
        _showCutoutHelper.value = isShow
    }


    /**
     * 初始化pe
     */
    fun initPEEngine(peCanvasContainer: PECanvasContainer) {
        // Calling again with the same container does nothing, so a rebound view does not rebuild
        // the engine.
        if(peController?.canvasContainer == peCanvasContainer) return
        // A different container replaces the controller, so the old one's render threads go first.
        peController?.let(::releaseController)

        // The controller is stored right away while the bitmap loads asynchronously. If no image
        // is selected, it never gets a mode, and export stops at its currentMode check.
        val pe = EditModeController(peCanvasContainer, peCanvasContainer.context)
        viewModelScope.launch(Dispatchers.Main) {
            val bitmap = getSelectedImage(AppContextHolder.getContext())
            if(bitmap == null) return@launch
            pe.onBitmapChanged(bitmap)
            pe.setMode(EditModeController.ModeState.SegmentState(peSegmentStateHolder))
            pe.setRedoFlow(_canRedo)
            pe.setUndoFlow(_canUndo)
        }

        peController = pe
    }

    /** Picks the smart (tap to select) tool, or the manual brush when false. */
    fun selectTool(isSmart: Boolean) {
        peSegmentStateHolder.isReady.value = isSmart
    }

    /** Sets the brush side: true adds to the cutout, false erases from it. */
    fun selectBrushMode(isAdd: Boolean) {
        peSegmentStateHolder.isEnabled.value = isAdd
    }

    /** The helper's confirm button: counts as a hint click and closes the helper for good. */
    fun confirmCutoutHelper() {
        analyseHintClick()
        setShowCutoutHelper(false)
    }

    fun redo(){
        peController?.currentMode?.start()
    }

    fun undo(){
        peController?.currentMode?.releaseResources()
    }
    /**
     * Manual is checked first, so it wins when both flags are set. With neither flag set, the
     * result is CUTOUT_ASSISTED.
     */
    fun getSubAnalyticsSource(): SubAnalyticsSource {
        return if(peSegmentStateHolder.hasPendingModify){
            SubAnalyticsSource.CUTOUT_MANUAL
        }else if(peSegmentStateHolder.hasPendingLoadModify){
            SubAnalyticsSource.CUTOUT_AUTO
        }else{
            SubAnalyticsSource.CUTOUT_ASSISTED
        }
    }


    /**
     * Initializers and init blocks run in textual order, so this block runs before videoPlayer and
     * textureView below are initialized and must not touch them.
     */
    init {
        // Remove-bg's original (its resultBitmap) and cut-out (its inputBitmap) are copied in so
        // the segment holder starts from the existing result.
        cutoutImageRepository.inputBitmap.value = imageRemoveBgRepository.resultBitmap.value
        cutoutImageRepository.mutableCutoutResult.value = imageRemoveBgRepository.inputBitmap.value
        peSegmentStateHolder.segmentResult.value = cutoutImageRepository.cutoutResult.value
        peSegmentStateHolder.isSegmenting.value = true

        viewModelScope.launch {
            // first() reads the current billing state once, so pro or trial users never see the
            // banner.
            if(billingRepository.isProOrTrialPro.first()){
                return@launch
            }
            delay(200)
            _showProTipsBanner.value = true
            analyseHintImpression()
            delay(3000)
            _showProTipsBanner.value = false

        }
        // The brush size slider edits leftProgress for the keep brush and rightProgress for the
        // erase brush; the segment mode draws with the size of the current side.
        viewModelScope.launch {
            // With isEnabled true, left at 0.3 and right at 0.8, levelFlow gets 0.3. Switching
            // isEnabled to false emits 0.8 without moving either slider.
            combine(leftProgress, rightProgress, peSegmentStateHolder.isEnabled) { keep, erase, isKeep ->
                if (isKeep) keep else erase
            }.collect { peSegmentStateHolder.levelFlow.value = it }
        }
        // The callback can only show the helper. A false result leaves it as it is.
        isNeedShowGuide(200){
            if(it){
                _showCutoutHelper.value = true
            }
        }
    }

    /**
     * The confirm event is logged before the permission request, so it is recorded whether or not
     * the save happens afterwards.
     */
    fun exportPicture(fragment: Fragment) {
        AppContextHolder.analytics.logEvent("videocrop_confirm") {
            addStringParam("page_name", AnalyticsContext.pageName)
            addStringParam("module_id","")
            addStringParam("from","图片编辑")
            // The manual flag comes first here. The edit_func parameter in the save event passes
            // the same flags in the opposite order, with its labels swapped to match.
            addStringParam(
                "cut_sub_function_bar", MessageFormatter.format(
                    if (peSegmentStateHolder.hasPendingModify) 1 else 0,
                    if (peSegmentStateHolder.hasPendingLoadModify) 1 else 0,
                    "手动抠图:",
                    ";智能抠图:",
                )
            )
        }

        runWithWriteExternalStoragePermission(fragment) { saveExportedPicture() }
    }

    /** Saves the current cutout as a PNG to the gallery and publishes it as the export. */
    fun saveExportedPicture() =
            viewModelScope.launch {
                isSaving.value = true

                val controller = peController ?: run {
                    isSaving.value = false
                    return@launch
                }
                // Anything from processAsync that is null or not a Bitmap aborts the save.
                val bitmap = controller.currentMode?.processAsync(false) as? Bitmap ?: run {
                    isSaving.value = false
                    return@launch
                }
                if (bitmap.width <= 0 || bitmap.height <= 0) {
                    isSaving.value = false
                    return@launch
                }
                val path = PathUtils.getImageCachePath()
                // Failing to create the directory or to write the file stops the save before the
                // media scan, and exportedMedia keeps its old value.
                if (!File(path).makeDirs() || !BitmapUtils.saveBitmap(bitmap, path, 100, Bitmap.CompressFormat.PNG)) {
                    isSaving.value = false
                    return@launch
                }
                // The first element of the scan result is parsed as the gallery URI, and SaveData
                // takes the bitmap's own size.
                val mediaFile = MediaScanUtil.flushPhoto(path, MediaSaver.MimeType.PNG)
                val mediaUri = Uri.parse(mediaFile.first)
                editingRepository.exportedMedia = SaveData(MediaType.IMAGE, mediaUri, bitmap.width, bitmap.height)
                AppContextHolder.analytics.logEvent("sp_save") {
                    addStringParam("mode", "quick")
                    addStringParam("from", dayuFrom ?: "homepage")
                    addStringParam("media_type","photo")
                    FeatureNameMapper.mapFeatureName(dayuFeatureId)?.let {
                        addStringParam( "icon_name", it)
                    }
                }
                // Set after exportedMedia is assigned, so observers reacting to it find the new
                // media. viewModelScope runs on the main thread, which LiveData's value setter
                // needs.
                exportedEvent.value = true
                AppContextHolder.analytics.logEvent("ig_video_create") {
                    addLongParam(System.currentTimeMillis(), "video_id")
                    addStringParam("from","")
                    addIntParam(0, "save_time")
                    addIntParam(0, "media_time")
                    addIntParam(0, "video_number")
                    addIntParam(1, "picture_number")
                    addStringParam("resolution","1080p")
                    addIntParam(0, "screen_type")
                    addIntParam(2, "category")
                    addStringParam("position",AnalyticsContext.pageName)
                    addStringParam("edit_func", MessageFormatter.format(
                            if (peSegmentStateHolder.hasPendingLoadModify) 1 else 0,
                            if (peSegmentStateHolder.hasPendingModify) 1 else 0,
                            "智能抠图:",
                            ";手动抠图:",
                        )
                    )
                }
                // Cleared only after both analytics events are logged.
                isSaving.value = false
            }

    /**
     * Takes just the current selection from the flow and decodes it on the IO dispatcher. A null
     * selection returns null.
     */
    suspend fun getSelectedImage(context: Context): Bitmap? {
        return withContext(Dispatchers.IO) {
            albumRepository.selectedMediaFlow.map { it ->
                it?.let {
                    CommonUtils.getImageBitmapByUri(it.uri, context, Bitmap.Config.ARGB_8888)
                }
            }.first()
        }
    }


    /**
     * False when there is no controller or no current mode.
     */
    fun hasBeenModified(): Boolean {
        return peController?.currentMode?.isActive() == true
    }


    /************************************
     * 引导视频
     ***********************************/
    private var videoPlayer: ExoPlayer? = null

    /**
     * Kept so the next prepareGuidePlayer can detach the previous surface before attaching the new
     * one.
     */
    @SuppressLint("StaticFieldLeak")
    private var textureView: TextureView? = null
    /**
     * Reuses an existing player. REPEAT_MODE_ONE loops the guide clip.
     */
    fun initGuidePlayer(context: Context) {
        videoPlayer = videoPlayer ?: ExoPlayer.Builder(context).build().apply {
            repeatMode = Player.REPEAT_MODE_ONE
        }
    }

    /**
     * Does nothing until initGuidePlayer has built a player. The clip is chosen from
     * segmentEnableState at call time, so a later change only switches clips on the next call.
     */
    fun prepareGuidePlayer(textureView: TextureView) {
        videoPlayer?.let {
            it.clearVideoTextureView(this.textureView)
            it.setVideoTextureView(textureView)
            this.textureView = textureView
            it.setMediaItem(
                if (peSegmentStateHolder.segmentEnableState.value) {
                    MediaItem.fromUri(Uri.parse("file:///android_asset/guide_videos/cutout_guide_add.mp4"))
                } else {
                    MediaItem.fromUri(Uri.parse("file:///android_asset/guide_videos/cutout_guide_delete.mp4"))
                }
            )
            it.playWhenReady = true
            it.prepare()
        }
    }

    fun analyseHintClick() {
        AppContextHolder.analytics.logEvent("hint_click") {
            addStringParam("page_name", "手动抠图")
        }
    }
    fun analyseHintImpression(){
        AppContextHolder.analytics.logEvent("hint_impression") {
            addStringParam("page_name", "手动抠图")
        }
    }

    /**
     * Reads need_show_guide with a default of true, so a key that was never stored counts as
     * "show". The callback runs on the main thread after the delay.
     */
    fun isNeedShowGuide(delayTime:Long = 0,callback: (Boolean) -> Unit){
        viewModelScope.launch(Dispatchers.Main) {
            val result = withContext(Dispatchers.IO){
                delay(delayTime)
                cutoutImageRepository.preferences.dataStore.requireValue(
                    booleanPreferencesKey("need_show_guide"),
                    true,
                )
            }
            callback(result)
        }
    }

    /**
     * Fire-and-forget write on the IO dispatcher; callers do not wait for it to finish.
     */
    fun setNeedShowGuide(value:Boolean){
        viewModelScope.launch(Dispatchers.IO){
            cutoutImageRepository.preferences.dataStore.saveBooleanByName("need_show_guide", value)
        }
    }
}
