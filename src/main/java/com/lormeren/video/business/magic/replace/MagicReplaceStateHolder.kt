/*
 * Loads the selected album image, shows it in an edit-mode controller set to segmentation, and
 * turns a text prompt plus the resulting mask into an AI generation request whose progress is
 * published as AiGenerateState. The flow is: initPEEngine loads originalBitmap and wires the
 * controller, the UI updates editContent, and generate turns the current mode's mask into a gray
 * mask and hands it to magicRepository. generate returns silently while originalBitmap is still
 * null, so it can only run after initPEEngine's background load has finished. Only one generation
 * job runs at a time, because each generate call cancels the previous one first.
 */
package com.lormeren.video.business.magic.replace

import analytics.getAnalytics
import android.graphics.Bitmap
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.lifecycle.viewModelScope
import appcontext.AppContextHolder
import com.lormeren.video.basic.BasicStateHolder
import com.lormeren.video.business.magic.background.MagicBackgroundMessageSupplier
import com.lormeren.video.data.repository.AlbumRepository
import com.lormeren.video.data.repository.magic.MagicRepository
import com.lormeren.video.data.repository.magic.MagicResult
import com.lormeren.video.pixengine.mode.segment.PESegmentStateHolder
import com.lormeren.video.pixengine.util.CommonUtils
import com.lormeren.video.utils.NetworkUtil
import com.nordadex.androidx.data.preferences.requireValue
import com.nordadex.androidx.data.preferences.saveBooleanByName
import com.nordadex.pixcontainer.PECanvasContainer
import com.nordadex.pixrendercore.tools.PEUtils
import app.edit.EditModeController
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import logging.logger
import tracking.AnalyticsContext
import java.util.concurrent.CancellationException

class MagicReplaceStateHolder(
    private val magicRepository: MagicRepository,
    internal val albumRepository: AlbumRepository,
) : BasicStateHolder() {

    /**
     * Catches uncaught failures in the generation job and reports FAILURE; cancellation from
     * cancelAiLoading does not reach a CoroutineExceptionHandler, so a user cancel leaves the
     * state at IDLE.
     */
    private val generateJobHandler = CoroutineExceptionHandler { _, e ->
        logger().debug("MagicBackground", message = MagicBackgroundMessageSupplier(0) as () -> String)
        e.printStackTrace()
        _aiGenerateState.value = AiGenerateState.FAILURE
    }

    /**
     * IDLE is the start state and the state after a cancel; PROGRESSING follows a Loading result;
     * SUCCESS and FAILURE are end states of a job.
     */
    enum class AiGenerateState {
        IDLE, PROGRESSING, SUCCESS, FAILURE
    }

    private val _editContent = MutableStateFlow("")
    val editContent: StateFlow<String> = _editContent

    private val _canRedo = MutableStateFlow(false)
    val canRedo: StateFlow<Boolean> = _canRedo

    private val _canUndo = MutableStateFlow(false)
    val canUndo: StateFlow<Boolean> = _canUndo

    /**
     * Starts out segmenting and not ready; initPEEngine passes this holder into the controller's
     * SegmentState.
     */
    val peSegmentStateHolder = PESegmentStateHolder(viewModelScope).apply {
        isSegmenting.value = true
        isReady.value = false
    }

    val editModeData = EditModeData()

    val isTextFieldShow = MutableStateFlow(false)

    private val _aiGenerateState = MutableStateFlow(AiGenerateState.IDLE)
    val aiGenerateState: StateFlow<AiGenerateState> = _aiGenerateState


    /**
     * Lazy because the flow needs viewModelScope and editContent to be ready; it reads false until
     * it has a subscriber and then tracks whether the prompt is non-empty.
     */
    val isGenerateEnable: StateFlow<Boolean> by lazy { createGenerateEnableFlow(this) }
    private var peController: EditModeController? = null
    private var originalBitmap: Bitmap? = null
    private var generateJob: Job? = null

    /**
     * Calling again with the same container does nothing, so the bitmap is not reloaded. The
     * controller is stored at once, but the bitmap loads later on IO; until that finishes,
     * generate exits early. requireNotNull throws if no media is selected.
     */
    fun initPEEngine(peCanvasContainer: PECanvasContainer) {
        val peController = this.peController
        if (peController != null && peController.canvasContainer == peCanvasContainer) {
            return
        }
        val newPeController = EditModeController(peCanvasContainer, peCanvasContainer.context).apply {
            viewModelScope.launch(Dispatchers.Main) {
                originalBitmap = withContext(Dispatchers.IO) {
                    val uri = requireNotNull(albumRepository.selectedMediaFlow.value?.uri)
                    CommonUtils.getImageBitmapByUri(
                        uri,
                        AppContextHolder.getContext(),
                        Bitmap.Config.ARGB_8888,
                    )
                }
                onBitmapChanged(originalBitmap)
                setMode(EditModeController.ModeState.SegmentState(peSegmentStateHolder))
                setRedoFlow(_canRedo)
                setUndoFlow(_canUndo)
            }
        }
        this.peController = newPeController
    }

    /**
     * Undo and redo do nothing until initPEEngine has created a controller, and they act on
     * whatever mode is current.
     */
    fun undo() {
        val controller = peController ?: return
        controller.currentMode?.releaseResources()
    }

    fun redo() {
        val controller = peController ?: return
        controller.currentMode?.start()
    }

    fun updateEditContent(content: String) {
        _editContent.value = content
    }

    fun updateAiGenerateState(state: AiGenerateState) {
        _aiGenerateState.value = state
    }

    /**
     * Reads the flag on IO, passing true as the value used when nothing is stored.
     */
    suspend fun isNeedShowPrompt(): Boolean = withContext(Dispatchers.IO) {
        magicRepository.preferences.dataStore.requireValue(booleanPreferencesKey("need_show_prompt"), true)
    }

    fun setNeedShowPrompt(value: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            magicRepository.preferences.dataStore.saveBooleanByName("need_show_prompt", value)
        }

    }

    /**
     * Also called by generate, so starting a new generation replaces any running one and resets
     * the state before the new job sets it again.
     */
    fun cancelAiLoading() {
        generateJob?.cancel(CancellationException("cancel aiLoading by user"))
        _aiGenerateState.value = AiGenerateState.IDLE
    }

    /**
     * The prompt is logged even when it is empty, and an empty prompt returns before anything is
     * cancelled.
     */
    fun generate(description: String = editContent.value) {
        logger().debug("MagicBackground") { formatGenerateLog(description) }
        if (description.isEmpty()) return

        cancelAiLoading()

        val originalBitmap = originalBitmap ?: return

        generateJob = viewModelScope.launch(generateJobHandler + Dispatchers.IO) {
            // With no network, the job fails at once without asking the controller for a mask.
            if (!NetworkUtil.isNetworkEnable(AppContextHolder.getContext())) {
                _aiGenerateState.value = AiGenerateState.FAILURE
                return@launch
            }

            // A mask that is null or not a Bitmap, for example when no controller or mode exists
            // yet, ends the job as FAILURE.
            val maskBitmap = peController?.currentMode?.processAsync(false) as? Bitmap ?: run {
                _aiGenerateState.value = AiGenerateState.FAILURE
                return@launch
            }
            // The mask's alpha channel is converted to gray before it is sent, together with the
            // unchanged original bitmap.
            val grayMaskBitmap = PEUtils.processMaskAlphaToGray(maskBitmap)
            magicRepository.processFenbetix(
                this,
                originalBitmap,
                grayMaskBitmap,
                description,
                4
            )
                .onEach {
                    // Loading results only move the state to PROGRESSING; filterIsInstance then
                    // passes only Completed results on to collect.
                    if (it is MagicResult.Loading) {
                        _aiGenerateState.value = AiGenerateState.PROGRESSING
                        logger().debug("MagicBackground") { "magic background in PROGRESSING" }
                    }
                }
                .filterIsInstance<MagicResult.Completed>()
                .collect {
                    logger().debug("MagicBackground", message = BackgroundFinishedDescription(it) as () -> String)
                    // Only a Success result logs the analytics event; any other Completed result
                    // counts as FAILURE.
                    if (it is MagicResult.Success) {
                        _aiGenerateState.value = AiGenerateState.SUCCESS
                        logSuccessEvent()

                    } else {
                        _aiGenerateState.value = AiGenerateState.FAILURE
                    }
                }
        }
    }

    /**
     * Sends one event with fixed parameter values, with the page name taken from AnalyticsContext
     * at call time.
     */
    internal fun logSuccessEvent() {
        getAnalytics().logEvent("videocrop_confirm") {
            addStringParam("page_name", AnalyticsContext.pageName)
            addStringParam("module_id", "")
            addStringParam("from", "图片编辑")
            addStringParam("cut_sub_function_bar", "智能替换:3")
        }
    }

    override fun onCleared() {
        super.onCleared()
        // After this, the recycled originalBitmap must not be drawn or sent again.
        originalBitmap?.recycle()
    }

    inner class EditModeData {
        /**
         * Both values start at the midpoint 0.5.
         */
        val strength = MutableStateFlow(0.5f)
        val opacity = MutableStateFlow(0.5f)
    }

    companion object {
        @JvmStatic
        fun formatGenerateLog(description: String): String = "generate by:$description"

        /**
         * The map ignores the emitted value and re-reads editContent.value; the result is the
         * same, so "a" gives true and "" gives false.
         */
        @JvmStatic
        fun createGenerateEnableFlow(holder: MagicReplaceStateHolder): StateFlow<Boolean> =
            holder.editContent
                .map { holder.editContent.value.isNotEmpty() }
                .stateIn(holder.viewModelScope, SharingStarted.WhileSubscribed(), false)
    }
}
