/*
 * Holds the state for a magic-background editing screen. At construction it copies bitmaps from
 * the remove-background repository into the cutout repository and checks whether the intro prompt
 * should show. The generate path works as follows: generate cancels any earlier job and checks the
 * network. It then asks the pixel-engine controller from initPEEngine for a keep-area bitmap,
 * turns that into a black-and-white mask and streams magicRepository.process results into
 * aiGenerateState. The description path runs after markJumpToAlbum: tryToGenerateDescription
 * classifies the selected media and fills editContent. onCleared recycles both held bitmaps.
 */
package com.lormeren.video.business.magic.background

import android.graphics.Bitmap
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.lifecycle.viewModelScope
import analytics.getAnalytics
import appcontext.AppContextHolder
import app.edit.EditModeController
import logging.LoggerProvider
import page.PageArgument
import tracking.AnalyticsContext
import scope.stateHolderScope
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.CutoutImageRepository
import com.lormeren.video.data.repository.ImageRemoveBgRepository
import com.lormeren.video.data.repository.magic.MagicRepository
import com.lormeren.video.data.repository.magic.MagicResult
import com.lormeren.video.pixengine.mode.segment.PESegmentStateHolder
import com.lormeren.video.utils.BitmapUtils
import com.lormeren.video.utils.NetworkUtil
import com.nordadex.androidx.data.preferences.requireValue
import com.nordadex.androidx.data.preferences.saveBooleanByName
import com.nordadex.kmp.image.totext.ImageToTextFailure
import com.nordadex.kmp.image.totext.ImageToTextSuccess
import com.nordadex.pixcontainer.PECanvasContainer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MagicBackgroundStateHolder internal constructor(
    private val cutoutImageRepository: CutoutImageRepository,
    private val imageRemoveBgRepository: ImageRemoveBgRepository,
    private val magicRepository: MagicRepository,
    private val albumRepository: AlbumRepository
) : BasicStateHolder() {
    companion object {
        /**
         * Log tag used by every logger call in this holder.
         */
        const val TAG = "MagicBackground"

        // The holder's only lazy initializer that captures it (autoretouch SwitchFunction0 case 2).
        fun runAction(holder: MagicBackgroundStateHolder): StateFlow<Boolean> = holder.isGenerateEnable

        /**
         * Used by generate to build its debug log line, for example "sunset" gives "generate
         * by:sunset".
         */
        @JvmStatic
        fun formatGenerateLog(description: String): String = "generate by:$description"
    }

    /**
     * Opacity and feather both start at 0.5.
     */
    val editModeData = EditModeData()

    inner class EditModeData {
        val opacity: MutableStateFlow<Float> = MutableStateFlow(0.5f)
        val feather = MutableStateFlow(0.5f)
    }

    /**
     * Seeded in init from imageRemoveBgRepository.inputBitmap. It gates isGenerateEnable and is
     * recycled in onCleared.
     */
    val currentRemoveBgBitmap = cutoutImageRepository.cutoutResult

    /**
     * Set by markJumpToAlbum and cleared by tryToGenerateDescription, so each album trip starts at
     * most one classification.
     */
    private var isJumpToAlbum: Boolean = false

    /**
     * classifyImageJob=null,代表生成描述任务，没有被执行
     * classifyImageJob!=null,代表生成描述任务，已经被启动，即便任务已经执行完毕
     */
    private var classifyImageJob: Job? = null
    /**
     * Replaced on each generate call after cancelAiLoading has cancelled the previous job.
     */
    private var generateJob: Job? = null
    /**
     * Seeded in init from imageRemoveBgRepository.resultBitmap. It is the bitmap sent to
     * magicRepository.process and the first bitmap given to the controller.
     */
    val currentOriginalBitmap = cutoutImageRepository.cutoutStatus
    private val _editContent = MutableStateFlow("")
    val editContent: StateFlow<String> = _editContent

    /**
     * Stays null until initPEEngine runs. While it is null, every delegating method does nothing
     * and generate ends in FAILURE.
     */
    private var peController: EditModeController? = null

    /**
     * Written on an IO thread inside generateDescription and read by logSuccessEvent from the
     * generate coroutine. Only a successful classification sets it, and nothing here sets it back
     * to false.
     */
    @Volatile
    var useGenerateDescription = false
        private set
    /**
     * segmentResult is seeded in init and overwritten by saveSegmentState.
     */
    val peSegmentStateHolder = PESegmentStateHolder(viewModelScope)

    /**
     * Records the isRecommended flag of the most recent generate call that got past the empty
     * check.
     */
    var useRecommended = false
        private set

    /**
     * Last non-empty description given to generate; retry reuses it.
     */
    private var currentDescription = ""

    /**
     * The two repository copies run before segmentResult reads cutoutResult, so the segment result
     * gets the value just copied from inputBitmap. The prompt check is then delayed by 300 ms.
     */
    init {
        cutoutImageRepository.mutableCutoutResult.value = imageRemoveBgRepository.inputBitmap.value
        cutoutImageRepository.mutableCutoutStatus.value = imageRemoveBgRepository.resultBitmap.value
        peSegmentStateHolder.segmentResult.value = cutoutImageRepository.cutoutResult.value
        isNeedShowPrompt(300)
    }

    private val _aiGenerateState = MutableStateFlow(AiGenerateState.IDLE)
    val aiGenerateState: StateFlow<AiGenerateState> = _aiGenerateState

    /**
     * Turns any uncaught failure in the generate job into FAILURE. CancellationException is not
     * passed to a CoroutineExceptionHandler, so the IDLE set by cancelAiLoading is kept.
     */
    private val generateJobHandler = CoroutineExceptionHandler { _, throwable ->
        LoggerProvider.get().debug(TAG) {
            "getRemoveBackground failed"
        }
        throwable.printStackTrace()
        _aiGenerateState.value = AiGenerateState.FAILURE
    }

    /**
     * Shared by generation and image classification: IDLE before or after cancel, PROGRESSING
     * while running, then SUCCESS or FAILURE.
     */
    enum class AiGenerateState {
        IDLE, PROGRESSING, SUCCESS, FAILURE
    }

    /**
     * Same role as generateJobHandler, but it marks classifyImageState as FAILURE.
     */
    private val classifyJobHandler = CoroutineExceptionHandler { _, throwable ->
        LoggerProvider.get().debug(TAG) {
            "getImageClassification failed"
        }
        throwable.printStackTrace()
        _classifyImageState.value = AiGenerateState.FAILURE
    }

    private val _classifyImageState = MutableStateFlow(AiGenerateState.IDLE)
    val classifyImageState: StateFlow<AiGenerateState> = _classifyImageState

    private val _isPromptShowing = MutableStateFlow(false)
    /**
     * Exposed as the mutable flow itself, so callers can also write it directly.
     */
    val isPromptShowing = _isPromptShowing

    /**
     * The controller writes to this flow and to _canUndo once initPEEngine has set them.
     */
    private val _canRedo = MutableStateFlow(false)
    val canRedo: StateFlow<Boolean> = _canRedo

    private val _canUndo = MutableStateFlow(false)
    val canUndo: StateFlow<Boolean> = _canUndo


    /**
     * Returns without starting a job when no media is selected, so classifyImageJob keeps its old
     * value.
     */
    private fun generateDescription() {
        val media = albumRepository.selectedMediaFlow.value ?: return
        classifyImageJob = viewModelScope.launch(classifyJobHandler) {
            withContext(Dispatchers.IO) {
                _classifyImageState.value = AiGenerateState.PROGRESSING
                when (val result = magicRepository.getImageClassification(
                    stateHolderScope(this@MagicBackgroundStateHolder), media.uri
                )) {
                    is ImageToTextFailure -> {
                        LoggerProvider.get().error(TAG) { "getImageClassification failed" }
                        result.exception.printStackTrace()
                        _classifyImageState.value = AiGenerateState.FAILURE
                    }

                    is ImageToTextSuccess -> {
                        // Each label is followed by a comma, so ["sky","sea"] becomes "sky,sea,".
                        // An empty list gives "" and still reports SUCCESS, but isGenerateEnable
                        // stays false.
                        _editContent.value = buildString {
                            result.data.forEach {
                                append(it).append(",")
                            }
                        }
                        useGenerateDescription = true
                        _classifyImageState.value = AiGenerateState.SUCCESS
                    }
                }
            }
        }

    }


    /**
     * Reads "need_show_prompt" with a default of true, so the prompt shows until closeMagicPrompt
     * stores false. The read runs on IO and the flow is updated on Main.
     */
    private fun isNeedShowPrompt(delayTime: Long = 0L) {
        viewModelScope.launch(Dispatchers.Main) {
            val getNeedShowPrompt = withContext(Dispatchers.IO) {
                delay(delayTime)
                magicRepository.magicBgPreferences.dataStore.requireValue(
                    booleanPreferencesKey("need_show_prompt"), true
                )
            }
            _isPromptShowing.value = getNeedShowPrompt
        }
    }

    /**
     * True only when the cutout bitmap exists and the text is non-empty. WhileSubscribed keeps the
     * combine active only while collectors exist, and the initial value is false.
     */
    val isGenerateEnable: StateFlow<Boolean> by lazy {
        currentRemoveBgBitmap.combine(editContent) { originBitmap, content ->
            originBitmap != null && content.isNotEmpty()
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)
    }

    private fun logSuccessEvent(isRecommendedGenerate: Boolean = false) {
        getAnalytics().logEvent("videocrop_confirm") {
            addStringParam(
                "page_name", AnalyticsContext.pageName
            )
            addStringParam("module_id", "")
            addStringParam("from", "图片编辑")
            // Recommended generation reports 2. Otherwise it reports 1 when the text came from
            // classification and 3 when it did not.
            val click_func = if (isRecommendedGenerate) {
                2 //推荐描述点击生成
            } else {
                if (useGenerateDescription) {
                    1 //AI描述点击生成
                } else {
                    3 //无AI点击生成
                }
            }
            addStringParam("cut_sub_function_bar", "智能背景:${click_func}")
        }
    }

    /**
     * Saving is asynchronous on IO, so a read started right after may still see the old value.
     */
    private fun setNeedShowPrompt(needShowPrompt: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            magicRepository.magicBgPreferences.dataStore.saveBooleanByName(
                "need_show_prompt", needShowPrompt
            )
        }
    }

    /**
     * Resets to IDLE even when no job exists or the job has already finished.
     */
    fun cancelAiLoading() {
        generateJob?.cancel(CancellationException("cancel aiLoading by user"))
        _aiGenerateState.value = AiGenerateState.IDLE
    }

    /**
     * classifyImageJob stays non-null after cancelling, which matches its field comment.
     */
    fun cancelGenerateDescription() {
        classifyImageJob?.cancel(CancellationException("cancel generateText by user"))
        _classifyImageState.value = AiGenerateState.IDLE
    }

    fun closeMagicPrompt() {
        _isPromptShowing.value = false
        setNeedShowPrompt(false)
    }

    fun generate(
        description: String = editContent.value, isRecommended: Boolean = false
    ) {
        // An empty description returns before any state changes.
        if (description.isEmpty()) return
        currentDescription = description
        useRecommended = isRecommended
        LoggerProvider.get().debug(TAG) { formatGenerateLog(description) }
        // The earlier job is cancelled before the bitmap null check, so a missing bitmap still
        // stops a running generation and leaves IDLE.
        cancelAiLoading()

        val backgroundBitmap = currentOriginalBitmap.value ?: return
        generateJob = viewModelScope.launch(generateJobHandler + Dispatchers.IO) {
            if (!NetworkUtil.isNetworkEnable(AppContextHolder.getContext())) {
                _aiGenerateState.value = AiGenerateState.FAILURE
                return@launch
            }

            // A null controller, a null mode or a non-Bitmap result all end in FAILURE.
            val peKeepAreaBitmap = peController?.currentMode?.processAsync(useHelper = true) as? Bitmap
            if (peKeepAreaBitmap == null) {
                _aiGenerateState.value = AiGenerateState.FAILURE
                return@launch
            }

            val highAccuracyKeepAreaMask = BitmapUtils.convertToBlackWhiteMask(peKeepAreaBitmap)

            // The stream emits Loading values, which set PROGRESSING, and Completed values. A
            // Success among the Completed values sets SUCCESS and logs analytics. Any other
            // Completed value sets FAILURE.
            magicRepository.process(
                coroutineScope = this,
                originalBitmap = backgroundBitmap,
                bitmapMask = highAccuracyKeepAreaMask,
                prompt = description,
                steps = 4,
                seed = 30
            ).onEach { result ->
                if (result is MagicResult.Loading) {
                    _aiGenerateState.value = AiGenerateState.PROGRESSING
                    LoggerProvider.get().debug(TAG) { "magic background in PROGRESSING" }
                }
            }.filterIsInstance<MagicResult.Completed>().collect { result ->

                LoggerProvider.get().debug(TAG) {
                    "result:$result"
                }

                if (result is MagicResult.Success) {
                    _aiGenerateState.value = AiGenerateState.SUCCESS
                    logSuccessEvent(isRecommended)
                } else {
                    _aiGenerateState.value = AiGenerateState.FAILURE
                }
            }
        }
    }


    /**
     * Preset prompts that callers can pass to generate with isRecommended = true.
     */
    fun getRecommendedList(): List<PageArgument> {
        return magicRepository.presets
    }

    /**
     * Ignores calls with the container already in use. The controller field is assigned at once,
     * while the bitmap, mode and undo/redo wiring run later on Main in that order.
     */
    fun initPEEngine(peCanvasContainer: PECanvasContainer) {
        if (peController != null && peController?.canvasContainer == peCanvasContainer) {
            return
        }

        val newController = EditModeController(peCanvasContainer, peCanvasContainer.context)

        viewModelScope.launch(Dispatchers.Main) {
            // first() on a StateFlow returns the current value at once, which may be null.
            val initBitmap = currentOriginalBitmap.first()

            newController.onBitmapChanged(initBitmap)

            newController.setMode(EditModeController.ModeState.SegmentState(peSegmentStateHolder))

            newController.setRedoFlow(_canRedo)
            newController.setUndoFlow(_canUndo)
        }

        this.peController = newController
    }


    /**
     * Clears the selection so that the next classification uses media picked after this call.
     */
    fun markJumpToAlbum() {
        isJumpToAlbum = true
        albumRepository.clearSelection()
    }

    /**
     * The isRecycled checks stop a double recycle when both flows hold the same bitmap.
     */
    override fun onCleared() {
        super.onCleared()
        val backgroundBitmap = currentOriginalBitmap.value
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled) {
            backgroundBitmap.recycle()
        }

        val removeBgBitmap = currentRemoveBgBitmap.value
        if (removeBgBitmap != null && !removeBgBitmap.isRecycled) {
            removeBgBitmap.recycle()
        }
    }

    fun redo() {
        peController?.currentMode?.start()
    }

    fun resetPeCanvas() {
        peController?.let { controller ->
            val container = controller.canvasContainer

            // Cancels any running animation first so it cannot overwrite the reset matrix. The
            // matrix is then set to identity, copied into matrixValues and applied.
            container.contentMatrix.animator?.cancel()

            container.contentMatrix.apply {
                matrix.reset()
                matrix.getValues(matrixValues)
            }

            container.updateContentTransform()
        }
    }

    fun resetSegmentState() {
        peController?.currentMode?.onGestureReset()
    }


    /**
     * Always passes false, so a retry is logged as 1 or 3, never 2.
     */
    fun retry() {
        generate(currentDescription, false)
    }

    /**
     * Stores the processed segment, or null when there is no controller or mode.
     */
    fun saveSegmentState() {
        viewModelScope.launch {
            val result = peController?.currentMode?.processAsync(useHelper = true)
            peSegmentStateHolder.segmentResult.value = result
        }
    }

    /**
     * Clears the flag before classifying, so later calls do nothing until markJumpToAlbum runs
     * again.
     */
    fun tryToGenerateDescription() {
        if (isJumpToAlbum) {
            isJumpToAlbum = false
            generateDescription()
        }
    }

    fun undo() {
        peController?.currentMode?.releaseResources()
    }

    /**
     * Lets the UI set the generation state directly, for example back to IDLE after showing a
     * result.
     */
    fun updateAiGenerateState(state: AiGenerateState) {
        _aiGenerateState.value = state
    }

    fun updateClassifyImageState(state: AiGenerateState) {
        _classifyImageState.value = state
    }

    /**
     * Changes the default description for generate and feeds isGenerateEnable.
     */
    fun updateEditContent(content: String) {
        _editContent.value = content
    }
}
