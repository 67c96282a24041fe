/*
 * Holds the state for a still-image eraser screen and drives an EditModeController built over a
 * PECanvasContainer, exposing mode, undo/redo, saving and image-too-small state as flows.
 * initPEEngine must run first: it releases any earlier controller, loads the album's selected
 * image and wires the eliminate mode and the undo/redo flows into the new controller. The shared
 * PEEliminateStateHolder receives the mode switches and the paywall callback. Export, undo, redo
 * and the passer-by flow all act on peController's current mode and do nothing useful while it is
 * null. The passer-by flow renders the current edit, sends it to AiEraserRepository and then loads
 * one of the returned bitmaps back onto the canvas.
 */
package com.lormeren.video.business.eraser

import com.nordadex.konnect.analytics.core.AnalyticsEventBuilder
import tracking.analytics
import app.edit.EditModeController
import app.edit.FrameReleaseFunction
import appcontext.AppContextHolder
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lormeren.video.R
import com.lormeren.video.analytics.CloudFunctionUsage
import com.lormeren.video.analytics.FeatureNameMapper
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.business.save.SaveData
import com.lormeren.video.business.subscription.requestFunctionAccess
import com.lormeren.video.data.repository.AiEraserRepository
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.EditingRepository
import com.lormeren.video.data.repository.billing.BillingRepository
import com.lormeren.video.mediakit.MediaType
import com.lormeren.video.pixengine.mode.eliminate.PEEliminateStateHolder
import com.lormeren.video.pixengine.util.CommonUtils
import com.lormeren.video.utils.BitmapUtils
import com.lormeren.video.utils.MediaSaver
import com.lormeren.video.utils.MediaScanUtil
import com.lormeren.video.utils.NetworkUtil
import com.lormeren.video.utils.PathUtils
import com.lormeren.video.utils.makeDirs
import com.lormeren.video.utils.toastShort
import com.nordadex.pixcontainer.PECanvasContainer
import com.nordadex.uikit.safeGet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import logging.LoggerProvider
import tracking.AnalyticsContext
import java.io.File

/**
 * @title 消除笔（Eraser）功能状态管理
 */
class EraserStateHolder(
    private val editingRepository: EditingRepository,
    private val albumRepository: AlbumRepository,
    private val billingRepository: BillingRepository,
    private val aiEraserRepository: AiEraserRepository,
) : BasicStateHolder() {

    /**
     * Mode ids shared by _mode, _passByEraserMode and eliminateStateHolder.loadingState;
     * MODE_PASS_BY is refused by setMode.
     */
    companion object {
        private const val LOG_TAG = "EraserSmallImage"
        private const val MODE_CLASSIC = 0
        private const val MODE_AI = 1
        private const val MODE_PASS_BY = 2

        // 提示横幅当前关闭
        private const val PRO_TIPS_BANNER_ENABLED = false

        /** The params of the hint impression event. */
        fun hintImpressionEvent(builder: AnalyticsEventBuilder) {
            builder.addStringParam("page_name", "消除笔")
        }
    }

    /**
     * Read only by the sp_save event in exportPicture, where a null dayuFrom becomes "homepage"
     * and icon_name is added only if FeatureNameMapper returns a non-null name for dayuFeatureId.
     */
    var dayuFrom: String? = null
    var dayuFeatureId: String? = null
    var hasBeenPassByEraser = false
    /**
     * The setter copies each new value into eliminateStateHolder.paywallCallback, so both holders
     * keep the same callback; requestAiPassBy also passes it as onDismiss.
     */
    var openSubscriptionOnQuotaBlocked: (() -> Unit)? = null
        set(value) {
            field = value
            eliminateStateHolder.paywallCallback = value
        }
    val isSaving = MutableStateFlow(false)                 // 是否正在保存
    /**
     * Built with this holder's viewModelScope, so its coroutines are cancelled when this holder is
     * cleared.
     */
    internal val eliminateStateHolder = PEEliminateStateHolder(viewModelScope, aiEraserRepository)
    private val _canRedo = MutableStateFlow(false)
    val canRedo: StateFlow<Boolean> = _canRedo
    private val _canUndo = MutableStateFlow(false)
    val canUndo: StateFlow<Boolean> = _canUndo
    private val _showProTipsBanner = MutableStateFlow(false)
    val showProTipsBanner: StateFlow<Boolean> = _showProTipsBanner

    private val _mode = MutableStateFlow(MODE_CLASSIC)
    val mode: StateFlow<Int> = _mode

    private val _passByEraserMode = MutableStateFlow(MODE_CLASSIC)
    val passByEraserMode: StateFlow<Int> = _passByEraserMode

    val isPassByLoading = MutableStateFlow(false)

    /**
     * Smallest width and height, in pixels, that the eraser accepts; for example, a 1080x50 image
     * is rejected because 50 < 64.
     */
    private val eliminateMinDimension = 64

    private val _imageTooSmallForEraser = MutableStateFlow(false)
    val imageTooSmallForEraser: StateFlow<Boolean> = _imageTooSmallForEraser

    /**
     * When PRO_TIPS_BANNER_ENABLED is set, shows the tips banner for 3000 ms and logs its
     * impression; with the constant false, the block does nothing.
     */
    init {
        viewModelScope.launch {
            if (PRO_TIPS_BANNER_ENABLED) {
                _showProTipsBanner.value = true
                analyseHintImpression()
                delay(3000)
                _showProTipsBanner.value = false
            }
        }
    }

    val exportedEvent = MutableLiveData(false)

    /**
     * aiPassByJob is non-null only while a passer-by request runs; aiPassByResultBitmap keeps the
     * last result list so setPassByEraserMode can switch between its entries.
     */
    private var aiPassByJob: Job? = null
    private var aiPassByResultBitmap: List<Bitmap>? = null

    val isDaubLeftSelected = MutableStateFlow(true)

    val leftProgress = MutableStateFlow(0.5f)
    val rightProgress = MutableStateFlow(0.5f)
    val aiProgress = MutableStateFlow(0.5f)             // 进度条
    val isUnsavedEditShowing = MutableStateFlow(false)     // 是否显示保存相关校验

    /**
     * Null until initPEEngine runs, and set back to null when the loaded image is too small.
     */
    private var peController: EditModeController? = null

    fun getEliminateStateHolder(): PEEliminateStateHolder = eliminateStateHolder

    // 记录上一个状态，用以恢复
    private var lastMode: Int = 0
    /**
     * Saves the previous mode in lastMode before switching. Entering AI mode while postLoadingFlag
     * is set clears the flag and reselects the left daub option. The new mode id is also pushed
     * into eliminateStateHolder.loadingState.
     */
    private fun innerSetMode(mode: Int) {
        val prevMode = _mode.value
        lastMode = prevMode
        _mode.value = mode
        if (mode == MODE_AI && eliminateStateHolder.postLoadingFlag.value) {
            eliminateStateHolder.postLoadingFlag.value = false
            isDaubLeftSelected.value = true
        }

        eliminateStateHolder.loadingState.value = mode
        val modeStr = if (mode == MODE_CLASSIC) "经典" else "AI"
        LoggerProvider.logger.debug("EraserSwitch") { "用户点击: $modeStr (mode=$mode, prev=$prevMode)" }
    }

    /**
     * Runs on Main: it checks the network, asks requestFunctionAccess for "ai_eraser_v2" (forcing
     * a refresh for subscribers), renders the current edit on IO, and sends it to the repository.
     * The finally block runs on every exit, including denial, errors and cancellation from
     * cancelPassByEraser. It restores the mode through innerSetMode(lastMode), clears the job and
     * turns the loading flag off.
     */
    private fun requestAiPassBy() {
        aiPassByJob = viewModelScope.launch(Dispatchers.Main) {
            try {
                if (NetworkUtil.isNetworkEnable(AppContextHolder.context)) {
                    val isVipUser = billingRepository.subscriberStatus.first()
                    var usageResult: CloudFunctionUsage? = null
                    val granted = requestFunctionAccess(
                        functionCode = "ai_eraser_v2",
                        forceRefresh = isVipUser,
                        onDismiss = openSubscriptionOnQuotaBlocked,
                        analyticsCallback = { usage -> usageResult = usage },
                    )
                    // A denied request leaves through the finally block without ever having shown
                    // the loading flag.
                    if (!granted) return@launch

                    isPassByLoading.value = true
                    val bitmap: Bitmap? = withContext(Dispatchers.IO) {
                        peController?.currentMode?.processAsync(false) as? Bitmap
                    }
                    if (bitmap != null) {
                        val resultList = withContext(Dispatchers.IO) {
                            aiEraserRepository.requestAiPassBy(bitmap, usageResult)
                        }
                        // At least two results are needed because setPassByEraserMode(1) reads
                        // index 1. For example, a list of size 2 passes and its second bitmap is
                        // loaded, while a size of 1 or a null list shows the server-error toast.
                        if ((resultList?.size ?: 0) > 1) {
                            hasBeenPassByEraser = true
                            // 记录当前模式，结束时据此恢复
                            lastMode = _mode.value
                            aiPassByResultBitmap = resultList
                            setPassByEraserMode(1)
                        } else {
                            AppContextHolder.context.getString(R.string.server_error_try_later).toastShort()
                        }
                    } else {
                        NetworkUtil.showServerErrorToast(AppContextHolder.context)
                    }
                } else {
                    NetworkUtil.showNetworkErrorToast()
                }
            } finally {
                innerSetMode(lastMode)
                aiPassByJob = null
                isPassByLoading.value = false
            }
        }
    }

    fun analyseFuncClick(mode: Int) {
        analytics().logEvent("videoedit_func_click") {
            addStringParam("page_name", "首页")
            addStringParam("from", "首页功能区")
            addStringParam("edit_func", if (mode == MODE_CLASSIC) "Classic Eraser" else "AI Eraser")
        }
    }

    fun analyseHintClick() {
        analytics().logEvent("hint_click") {
            addStringParam("page_name", "消除笔")
        }
    }

    fun analyseHintImpression() {
        analytics().logEvent("hint_impression") { hintImpressionEvent(this) }
    }

    fun analysePassByFuncClick(mode: Int) {
        analytics().logEvent("videoedit_func_click") {
            addStringParam("page_name", "首页")
            addStringParam("from", "首页功能区")
            addStringParam("edit_func", if (mode == MODE_CLASSIC) "Passersby Eraser Classic" else "Passersby Eraser Traceless")
        }
    }

    /**
     * The finally block in requestAiPassBy then restores the mode and clears isPassByLoading; any
     * exception raised while cancelling is swallowed.
     */
    fun cancelPassByEraser() {
        try {
            if (aiPassByJob != null && !aiPassByJob!!.isCancelled) {
                aiPassByJob?.cancel()
                aiPassByJob = null
            }
        } catch (e: Throwable) {
            // ignored
        }
    }

    fun exportPicture(fragment: Fragment) {
        // Mode 0 gives "Classic Eraser" and mode 1 gives "AI Eraser". Any other mode falls back to
        // the passer-by choice, where 0 gives "AI Eraser:1" and anything else gives "AI Eraser:2".
        // The same string is reused in ig_video_create.
        val modeStr = if (mode.value == MODE_CLASSIC) "Classic Eraser" else if (mode.value == MODE_AI) "AI Eraser" else if (passByEraserMode.value == MODE_CLASSIC) "AI Eraser:1" else "AI Eraser:2"
        analytics().logEvent("videocrop_confirm") {
            addStringParam("page_name", AnalyticsContext.pageName)
            addStringParam("module_id", "")
            addStringParam("from", "图片编辑")
            addStringParam("cut_sub_function_bar", modeStr)
        }
        // The confirm event above is logged whether or not the permission is granted; the save
        // itself runs only inside this block.
        runWithWriteExternalStoragePermission(fragment) {
            viewModelScope.launch(Dispatchers.Main) {
                isSaving.value = true
                // Every early exit here resets isSaving to false, so the saving state cannot stay
                // on after a missing controller, a missing render, a 0-sized bitmap or a failed
                // write.
                val peController = peController ?: run { isSaving.value = false; return@launch }
                val outputBitmap = peController.currentMode?.processAsync(false) as? Bitmap ?: run { isSaving.value = false; return@launch }
                if (outputBitmap.width <= 0 || outputBitmap.height <= 0) {
                    isSaving.value = false
                    return@launch
                }
                // The cache directory must exist and the full-quality PNG must be written before
                // the media scan below, whose first value is parsed as the saved Uri.
                val path = PathUtils.getImageCachePath()
                if (!File(path).makeDirs() ||
                    !BitmapUtils.saveBitmap(outputBitmap, path, 100, Bitmap.CompressFormat.PNG)
                ) {
                    isSaving.value = false
                    return@launch
                }
                val scanResult = MediaScanUtil.flushPhoto(path, MediaSaver.MimeType.PNG)
                val uri = Uri.parse(scanResult.first)
                // Stored before exportedEvent is set to true, so an observer of that event can
                // already read the saved media and its size.
                editingRepository.saveController =
                    SaveData(MediaType.IMAGE, uri, outputBitmap.width, outputBitmap.height)

                analytics().logEvent("sp_save") {
                    addStringParam("mode", "quick")
                    addStringParam("from", dayuFrom ?: "homepage")
                    addStringParam("media_type", "photo")
                    FeatureNameMapper.mapFeatureName(dayuFeatureId)?.let { addStringParam("icon_name", it) }
                }
                exportedEvent.value = true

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
                    addStringParam("position", AnalyticsContext.pageName)
                    addStringParam("edit_func", modeStr)
                }
                isSaving.value = false
            }
        }
    }

    /**
     * Decodes the album's current selection on IO as ARGB_8888, using only the first value of
     * selectedMediaFlow; no selection yields null.
     */
    suspend fun getSelectedImage(context: Context): Bitmap? {
        return withContext(Dispatchers.IO) {
            albumRepository.selectedMediaFlow.map {
                if (it == null) {
                    null
                } else {
                    CommonUtils.getImageBitmapByUri(it.uri, context, Bitmap.Config.ARGB_8888)
                }
            }.first()
        }
    }

    /**
     * False when there is no controller or mode; otherwise the current mode's isActive() decides.
     */
    fun hasBeenModified(): Boolean {
        return peController?.currentMode?.isActive() == true
    }

    // 通过canvasContainer判断是否画布改变
    fun initPEEngine(peCanvasContainer: PECanvasContainer) {
        // Calling again with the same canvas container keeps the existing controller and does not
        // reload the image.
        if (peController != null && peController!!.canvasContainer == peCanvasContainer) {
            return
        }

        LoggerProvider.logger.info(LOG_TAG) { "initPEEngine start" }
        // Tears down the previous controller in three steps: mode resources, a frame release run
        // on its render thread, then its task dispatcher. A failure is logged and does not stop
        // the new controller from being built.
        runCatching {
            peController?.let { controller ->
                controller.currentMode?.releaseResources()
                controller.environment.runOnRenderThread { FrameReleaseFunction(controller.environment, 0).invoke() }
                controller.environment.taskDispatcher.release()
            }
        }.exceptionOrNull()?.let { e ->
            LoggerProvider.logger.warn(LOG_TAG) { "release() on previous controller ignored: ${e.message}" }
        }
        val tempPeController = EditModeController(peCanvasContainer, peCanvasContainer.context)

        viewModelScope.launch(Dispatchers.Main) {
            // 图片过小时通过状态提示用户，等待换图
            _imageTooSmallForEraser.value = false
            LoggerProvider.logger.info(LOG_TAG) { "getSelectedImage before" }
            val bitmap = getSelectedImage(AppContextHolder.context)
            LoggerProvider.logger.info(LOG_TAG) {
                "getSelectedImage done bitmap=" + (if (bitmap == null) "null" else "${bitmap.width}x${bitmap.height}")
            }
            if (bitmap != null) {
                // A side under 64 px rejects the image. This releases whatever peController holds
                // at this point, which was assigned tempPeController synchronously after the
                // launch call, then nulls it and raises imageTooSmallForEraser.
                if (bitmap.width < eliminateMinDimension || bitmap.height < eliminateMinDimension) {
                    LoggerProvider.logger.info(LOG_TAG) {
                        "imageTooSmall rejected w=${bitmap.width} h=${bitmap.height} min=$eliminateMinDimension"
                    }
                    // 释放当前控制器
                    runCatching {
                        peController?.let { controller ->
                            controller.currentMode?.releaseResources()
                            controller.environment.runOnRenderThread { FrameReleaseFunction(controller.environment, 0).invoke() }
                            controller.environment.taskDispatcher.release()
                        }
                    }.exceptionOrNull()?.let { e ->
                        LoggerProvider.logger.warn(LOG_TAG) { "release() on uninitialized controller ignored: ${e.message}" }
                    }
                    peController = null
                    _imageTooSmallForEraser.value = true
                } else {
                    LoggerProvider.logger.info(LOG_TAG) { "setBitmap ok w=${bitmap.width} h=${bitmap.height}" }
                    // 设置图片，并设置初始状态
                    tempPeController.onBitmapChanged(bitmap)
                    tempPeController.setMode(EditModeController.ModeState.EliminateState(eliminateStateHolder))
                    tempPeController.setRedoFlow(_canRedo)
                    tempPeController.setUndoFlow(_canUndo)
                }
            }
        }
        // Assigned at once, before the image loads, so a second call with the same container
        // returns early even while the load is still running.
        peController = tempPeController
    }

    /**
     * Repeats the same three-step teardown as initPEEngine, without catching errors; with no
     * controller there is nothing to release.
     */
    override fun onCleared() {
        super.onCleared()
        // 释放控制器及其渲染线程
        val controller = peController ?: return
        controller.currentMode?.releaseResources()
        controller.environment.runOnRenderThread { FrameReleaseFunction(controller.environment, 0).invoke() }
        controller.environment.taskDispatcher.release()
    }

    /**
     * Redo calls start() on the current mode and does nothing without a controller or mode.
     */
    fun redo() {
        peController?.currentMode?.start()
    }

    /**
     * MODE_PASS_BY is ignored here; any other id switches the mode and logs a function-click
     * event.
     */
    fun setMode(mode: Int) {
        if (mode == MODE_PASS_BY) {
            return
        }
        innerSetMode(mode)
        analyseFuncClick(mode)
    }

    fun setPassByEraserMode(mode: Int) {
        _passByEraserMode.value = mode
        analysePassByFuncClick(mode)
        // Applies only after a passer-by result exists: the bitmap at index mode is loaded into
        // the current mode if both sides are at least 64 px. For example, a 640x40 result is only
        // logged and the canvas keeps its image.
        aiPassByResultBitmap?.let { bitmaps ->
            bitmaps.safeGet(mode)?.let { imageBitmap ->
                if (imageBitmap.width >= eliminateMinDimension && imageBitmap.height >= eliminateMinDimension) {
                    peController?.currentMode?.onBitmapLoaded(imageBitmap)
                } else {
                    LoggerProvider.logger.info(LOG_TAG) {
                        "setPassByEraserMode imageTooSmall w=${imageBitmap.width} h=${imageBitmap.height}"
                    }
                }
            }
        }
    }

    /**
     * Undo calls releaseResources() on the current mode and does nothing without a controller or
     * mode.
     */
    fun undo() {
        peController?.currentMode?.releaseResources()
    }
}
