/*
 * Hosts the magic background editor as a Compose screen backed by a Koin-resolved
 * MagicBackgroundStateHolder. onCreate resets the canvas on each segment state. onCreateView
 * collects the holder's flows into Compose state and passes them, with remembered action objects,
 * to MagicBackgroundContent; it also adds the prompt, loading, classify, failure and processing
 * dialogs. onViewCreated starts the collectors that turn SUCCESS and FAILURE into navigation,
 * toasts and resets to IDLE. Those resets are what close the loading dialogs derived from the same
 * flows.
 */
package com.lormeren.video.business.magic.background

import android.graphics.RectF
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.lifecycleScope
import paintlayer.PaintLayerAction
import app.widget.listeners.MatrixValuesFactory
import com.lormeren.video.R
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.album.AlbumDeferredAction
import com.lormeren.video.business.album.AlbumDialogAction
import com.lormeren.video.business.album.AlbumMagicResultHandler
import com.lormeren.video.business.editor.cover.CoverClickAdapter
import com.lormeren.video.business.editor.tab.EditTabRetryAction
import com.lormeren.video.business.ralmevel.RalmeVelScreenAction
import com.lormeren.video.business.magic.dialog.MagicAiLoadingDialogView
import com.lormeren.video.business.magic.dialog.MagicPromptDialogView
import com.lormeren.video.data.repository.CutoutImageRepository
import page.PageArgument
import com.lormeren.video.dialog.AlertDialogStyle
import com.lormeren.video.dialog.WatermarkDialog
import com.lormeren.video.dialog.showConfirmDialog
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersDefinition
import com.nordadex.androidx.core.extension.repeatOnCreated
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import com.nordadex.pixcontainer.PECanvasContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class MagicBackgroundScreen : BasicScreen() {

    /**
     * Resolved from Koin when the screen object is constructed, so Koin must be started before
     * this fragment is instantiated.
     */
    internal val repository: CutoutImageRepository =
        get<CutoutImageRepository>()

    /**
     * Built on first access by StateHolderFactory and scoped to this fragment's ViewModelStore
     * through the { this } owner. NONE mode takes no lock, so every access has to come from one
     * thread.
     */
    val stateHolder: MagicBackgroundStateHolder by lazy(
        LazyThreadSafetyMode.NONE,
        StateHolderFactory(this, null, { this }, null, LazyValueSupplier(this, 0) as ParametersDefinition)
    )

    internal var canvasContainer: PECanvasContainer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // segmentState is a StateFlow, since it is collected below without an initial value. Its
        // current value therefore arrives first, so resetPeCanvas runs once at start and again on
        // every change.
        repeatOnCreated {
            stateHolder.peSegmentStateHolder.segmentState.collect {
                stateHolder.resetPeCanvas()
            }
        }
    }

    /**
     * Returns the composable body. Each flow below is read through collectAsState, so any new
     * value recomposes this lambda.
     */
    override fun onCreateView(): @Composable () -> Unit = {
        val generateEnableState = stateHolder.isGenerateEnable.collectAsState()

        val aiGenerateState by stateHolder.editContent.collectAsState()

        val peSegmentState by stateHolder.peSegmentStateHolder.segmentState.collectAsState()

        val canRedo by stateHolder.canRedo.collectAsState()

        val canUndo by stateHolder.canUndo.collectAsState()

        val watermarkEnable by stateHolder.peSegmentStateHolder.watermarkEnable.collectAsState()

        val history by stateHolder.peSegmentStateHolder.hasHistory.collectAsState()

        val modeA by stateHolder.editModeData.opacity.collectAsState()

        val modeB by stateHolder.editModeData.feather.collectAsState()

        val isShowPrompt by stateHolder.isPromptShowing.collectAsState()

        val canvasRect = remember { mutableStateOf(RectF()) }

        val initialDescription = stateHolder.getRecommendedList()

        MagicBackgroundContent(
            { AndroidViewComposable(this, canvasRect).invoke(currentComposer, 0) },
            remember(this) { NavigateBackAction(this) } as () -> Unit,
            remember(generateEnableState, this) {
                // Keyed on the generateEnableState object as well as the screen. The action
                // receives the State itself, not a snapshot of its value.
                GenerateOrToastAction(this, generateEnableState)
            },
            initialDescription,
            remember(this) {
                // MagicBackgroundContent takes these arguments by position, so each value must
                // stay in the order of its parameter list.
                AlbumMagicResultHandler(this, 1)
            } as (PageArgument) -> Unit,
            remember(this) {
                PaintLayerAction(this, 1)
            },
            remember(this) { GenerateBackgroundAction(this) },
            remember { RectFStateSetter(canvasRect) },
            // Edit mode while the segment editor is open; the recommendation panel shows outside it.
            peSegmentState,
            aiGenerateState,
            remember(this) { EditContentUpdater(this) },
            generateEnableState.value,
            remember(this) { EditModeFloatUpdater(this) } as (Int, Float) -> Unit,
            remember(this) { ViewOrStateHandler(this, 0) } as (Boolean) -> Unit,
            remember(this) { PeSegmentFlagSetterB(this) } as (Boolean) -> Unit,
            remember(this) { PeSegmentFlagSetterA(this) } as (Boolean) -> Unit,
            remember(this) {
                SegmentToggleOrPlayerListener(this, 0)
            } as (Boolean) -> Unit,
            history,
            watermarkEnable,
            modeA,
            modeB,
            remember(this) {
                RalmeVelScreenAction(this, 1)
            } as () -> Unit,
            remember(this) {
                AlbumDeferredAction(this, 2)
            } as () -> Unit,
            canRedo,
            canUndo,
        )

        if (isShowPrompt) {
            // Shown only while isPromptShowing is true; the dialog leaves composition when the
            // flag turns false.
            MagicPromptDialogView(
                false,
                remember(this) { CoverClickAdapter(this, 1) } as () -> Unit,
                remember(this) { AlbumDialogAction(this, 3) },
            )
        }

        val aiGenerateState1 = stateHolder.aiGenerateState
        val isLoading by remember {
            // remember keeps one StateFlow across recompositions. WhileSubscribed collects the
            // source only while collectAsState subscribes, and the value is false until the first
            // state arrives. FAILURE also maps to true here, so this dialog shows alongside the
            // failure dialog until the state is IDLE.
            GeneratingFlow(aiGenerateState1).stateIn(
                lifecycleScope,
                SharingStarted.WhileSubscribed(),
                false
            )
        }.collectAsState()

        if (isLoading) {
            MagicAiLoadingDialogView(
                remember(this) {
                    AiLoadingCancelAction(this, 0)
                } as () -> Unit
            )
        }

        //智能分类生图库loading
        val pair = stateHolder.classifyImageState
        val showClassifyLoading = remember {
            // Uses the same pattern on the classify state. The cancelable dialog shows for any
            // non-IDLE classify state and closes when ClassifyStateCollector resets the state to
            // IDLE.
            ClassifyingFlow(pair).stateIn(
                lifecycleScope,
                SharingStarted.WhileSubscribed(),
                false
            )
        }.collectAsState()
        if (showClassifyLoading.value) {
            WatermarkDialog(cancelable = true, onCancel = remember(this) {
                MatrixValuesFactory(this, 2)
            })
        }

        val aiGenerateState2 = stateHolder.aiGenerateState
        val isFailure by remember {
            // True only for FAILURE. The dialog stays while the state is FAILURE, because
            // GenerateStateCollector never resets that state.
            FailureFlow(aiGenerateState2).stateIn(
                lifecycleScope,
                SharingStarted.WhileSubscribed(),
                false
            )
        }.collectAsState()

        if (isFailure) showConfirmDialog(
            titleRes = R.string.gen_ai_dialog_failure_title,
            messageRes = R.string.gen_ai_dialog_failure_message,
            confirmRes = R.string.try_again,
            dismissRes = R.string.gen_ai_dialog_failure_cancel,
            onPositive = remember(this) {
                EditTabRetryAction(this, 1)
            } as () -> Unit,
            onNegative = remember(this) {
                CancelAiLoadingAction(this)
            } as () -> Unit,
            style = AlertDialogStyle.VERTICAL
        )

        val pair2 = stateHolder.peSegmentStateHolder.isProcessing
        val collectAsState2 = pair2.collectAsState()
        if (collectAsState2.value) {
            // Not cancelable, so it closes only when isProcessing turns false.
            WatermarkDialog(cancelable = false)
        }
    }

    /**
     * Open so that the companion object below can extend it with this screen's path.
     */
    open class ScreenKey(path: String) : ScreenDestination<MagicBackgroundScreen>(path)

    companion object : ScreenKey("f_ai_bg") {
        @JvmField
        val key = this
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so returning to this screen asks the holder
        // for a description again.
        stateHolder.tryToGenerateDescription()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both collectors run in the fragment's lifecycleScope on the main dispatcher, so
        // navigation and toasts happen on the main thread and stop when that scope is cancelled.
        lifecycleScope.launch(context = Dispatchers.Main) {
            stateHolder.aiGenerateState.collect(GenerateStateCollector(this@MagicBackgroundScreen))
        }
        lifecycleScope.launch(context = Dispatchers.Main) {
            stateHolder.classifyImageState.collect(ClassifyStateCollector(this@MagicBackgroundScreen))
        }
    }
}
