/*
 * A screen that binds a state holder's flows to MagicReplaceScreenContent and reacts to the AI
 * generation state. onCreate ties a back-press callback to whether the text field is shown.
 * onCreateView collects the holder's flows into Compose state and passes them to the content
 * together with handler objects built around this screen; it also derives the loading, failure,
 * prompt and watermark dialogs from those flows. onViewCreated collects aiGenerateState, and on
 * SUCCESS it opens the save screen and then sets the state back to IDLE.
 */
package com.lormeren.video.business.magic.replace

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.lormeren.video.R
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.business.bodytune.BodyTuneSwitchFunction0
import com.lormeren.video.business.editor.tab.makeup.MagicReplaceRunner
import com.lormeren.video.business.editor.tab.makeup.MakeupPageActions
import com.lormeren.video.business.editor.tab.makeup.MakeupProCheckAction
import com.lormeren.video.business.eraser.EraserDeferredAction
import com.lormeren.video.business.magic.dialog.LoadingDialog
import com.lormeren.video.business.magic.dialog.MagicAiLoadingDialogView
import com.lormeren.video.business.magic.save.MagicSaveScreen
import com.lormeren.video.business.magic.save.StartScreenLambda
import com.lormeren.video.business.subscription.SubAnalyticsSource
import com.lormeren.video.dialog.AlertDialogStyle
import com.lormeren.video.dialog.WatermarkDialog
import com.lormeren.video.dialog.showConfirmDialog
import com.nordadex.androidx.core.extension.repeatOnCreated
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import com.nordadex.konnect.logger.Logger
import com.nordadex.pixcontainer.PECanvasContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import logging.LogConfig
import org.koin.androidx.viewmodel.ext.android.viewModel

class MagicReplaceScreen : BasicScreen() {

    /**
     * Koin's viewModel delegate creates the holder lazily on first access and keeps it for this
     * screen's lifetime, so every handler reached through stateHolderOf sees the same instance.
     */
    private val stateHolder by viewModel<MagicReplaceStateHolder>()
    /**
     * Nullable and starts as null; code using it has to handle the unset case.
     */
    var canvasContainer: PECanvasContainer? = null

    /**
     * The companion is itself the destination for path "f_ai_replace", and ROUTE refers back to
     * it, so callers can navigate using MagicReplaceScreen.ROUTE.
     */
    companion object MagicReplaceScreenCompanion : MagicReplaceRoute("f_ai_replace") {
        val ROUTE = this

        /** The screen's state holder, for the handlers built around the screen. */
        @JvmStatic
        fun stateHolderOf(screen: MagicReplaceScreen): MagicReplaceStateHolder = screen.stateHolder
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        repeatOnCreated {
            // Back press closes the text field while it is shown
            val onCancelClick = registerOnBackPressedCallback(false) {
                // The check skips a redundant write if the flag is already false when the callback
                // fires.
                if (stateHolder.isTextFieldShow.value) {
                    stateHolder.isTextFieldShow.value = false
                }
            }
            // The callback is registered disabled (false) and this collector turns it on only
            // while the text field is shown. At other times a back press gets the normal handling
            // instead of being consumed.
            stateHolder.isTextFieldShow.collect {
                onCancelClick.isEnabled = it
            }
        }
    }

    /**
     * The returned lambda is the screen's Compose UI. isGenerateEnableState is kept as a State
     * object rather than only delegated, so GenerateClickHandler can read the current value when a
     * click happens instead of a value captured at composition.
     */
    override fun onCreateView(): @Composable () -> Unit = {
        val isGenerateEnableState = stateHolder.isGenerateEnable.collectAsState()
        val isGenerateEnable by isGenerateEnableState
        val editContent by stateHolder.editContent.collectAsState()
        val isTextFieldShow by stateHolder.isTextFieldShow.collectAsState()
        val canRedo by stateHolder.canRedo.collectAsState()
        val canUndo by stateHolder.canUndo.collectAsState()

        val inProgress by stateHolder.peSegmentStateHolder.inProgress.collectAsState()
        val selected by stateHolder.peSegmentStateHolder.selected.collectAsState()

        val subValue by stateHolder.editModeData.strength.collectAsState()
        val addValue by stateHolder.editModeData.opacity.collectAsState()

        MagicReplaceScreenContent(
            renderContent = NativeViewContent(this@MagicReplaceScreen) as @Composable () -> Unit,
            onLeadingContentClick = EraserDeferredAction(this@MagicReplaceScreen, 1) as () -> Unit,
            onTrailingContentClick = GenerateClickHandler(isGenerateEnableState, this@MagicReplaceScreen),
            onTextFiledDone = BodyTuneSwitchFunction0(this@MagicReplaceScreen, 2) as () -> Unit,
            isTextFieldShow = isTextFieldShow,
            onKeyBoardChanged = TextFieldVisibilitySetter(this@MagicReplaceScreen),
            editContentText = editContent,
            onEditContentChanged = EditContentUpdater(this@MagicReplaceScreen),
            isTrailingEnable = isGenerateEnable,
            progressCallback = EditModeFloatSetter(this@MagicReplaceScreen),
            onSliderThumbPressed = MagicReplaceAction(this@MagicReplaceScreen, 0),
            onAutoModeSelected = PeSegmentFlagSetter(this@MagicReplaceScreen),
            onDaubModeSelected = ScreenValueHandler(this@MagicReplaceScreen, 0),
            onDaubConfirm = ScreenActionHandler(this@MagicReplaceScreen, 0),
            isAutoModeSelected = selected,
            isDaubLeftSelected = inProgress,
            leftProgress = subValue,
            rightProgress = addValue,
            onRedo = MakeupPageActions(this@MagicReplaceScreen, 1) as () -> Unit,
            onUndo = MakeupProCheckAction(this@MagicReplaceScreen, 1) as () -> Unit,
            onRedoEnable = canRedo,
            onUndoEnable = canUndo
        )

        val dialogShowState by remember {
            // remember keeps one derived StateFlow across recompositions. Every state other than
            // IDLE maps to true, so the loading dialog also stays up during SUCCESS and FAILURE.
            // In FAILURE it is composed alongside the failure dialog below.
            this@MagicReplaceScreen.stateHolder.aiGenerateState.map { state ->
                state != MagicReplaceStateHolder.AiGenerateState.IDLE
            }.stateIn(lifecycleScope, SharingStarted.WhileSubscribed(), false)
        }.collectAsState()
        if (dialogShowState) {
            // The cancel button gets a ScreenDispatchAction bound to this screen.
            MagicAiLoadingDialogView(
                onCancelButtonClick = ScreenDispatchAction(this@MagicReplaceScreen, 0)
            )
        }

        val failureDialogShowState by remember {
            this@MagicReplaceScreen.stateHolder.aiGenerateState.map { state ->
                state == MagicReplaceStateHolder.AiGenerateState.FAILURE
            }.stateIn(lifecycleScope, SharingStarted.WhileSubscribed(), false)
        }.collectAsState()
        if (failureDialogShowState) {
            // remember keyed on the screen keeps each handler object stable while the failure
            // dialog stays in composition.
            val replaceFilter = remember(this@MagicReplaceScreen) {
                MagicReplaceRunner(this@MagicReplaceScreen, 2)
            }
            val navigation = remember(this@MagicReplaceScreen) {
                ScreenNavigationAction(this@MagicReplaceScreen, 0)
            }
            // The positive button runs replaceFilter and the negative one runs navigation; the
            // dialog stays composed as long as the state remains FAILURE.
            showConfirmDialog(
                titleRes = R.string.str_dialog_title,
                messageRes = R.string.str_save_failed_message,
                confirmRes = R.string.str_dialog_try_again,
                dismissRes = R.string.str_cancel,
                onPositive = replaceFilter,
                onNegative = navigation,
                style = AlertDialogStyle.VERTICAL
            )
        }

        val needShowPromptState = remember { mutableStateOf(false) }
        var needShowPrompt by needShowPromptState
        LaunchedEffect(Unit) {
            // LaunchedEffect(Unit) runs once when this content enters composition. It waits 300 ms
            // before asking the holder whether the prompt is needed, and the prompt stays hidden
            // until then.
            delay(300)
            needShowPrompt = this@MagicReplaceScreen.stateHolder.isNeedShowPrompt()
        }
        if (needShowPrompt) {
            // The click handler receives needShowPromptState itself, so it can write the flag that
            // controls this dialog.
            LoadingDialog(onclick = remember(this@MagicReplaceScreen) {
                DismissPromptAction(needShowPromptState, this@MagicReplaceScreen)
            })
        }

        val isNeedShowWaterMark by this@MagicReplaceScreen.stateHolder.peSegmentStateHolder.showWatermark.collectAsState()
        if (isNeedShowWaterMark) {
            // The watermark dialog is composed for as long as showWatermark is true.
            WatermarkDialog(false)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection runs in lifecycleScope on the main dispatcher, so the navigation and the
        // state reset below happen on the main thread.
        lifecycleScope.launch(Dispatchers.Main) {
            this@MagicReplaceScreen.stateHolder.aiGenerateState.collect { magicReplaceState ->
                Logger.debug(LogConfig.current(), "MagicBackground", AiStateLogAction(magicReplaceState, 0) as () -> String)
                // Only SUCCESS does anything here; the UI for the other states comes from the
                // dialogs derived in onCreateView.
                when (magicReplaceState) {
                    MagicReplaceStateHolder.AiGenerateState.IDLE -> {

                    }
                    MagicReplaceStateHolder.AiGenerateState.PROGRESSING -> {

                    }
                    MagicReplaceStateHolder.AiGenerateState.SUCCESS -> {
                        this@MagicReplaceScreen.navController.openScreenWithCallback(
                            MagicSaveScreen.ROUTE,
                            StartScreenLambda(SubAnalyticsSource.AI_REPLACE, "智能替换:3")
                        )
                        // Resetting to IDLE right after opening the save screen makes the mapping
                        // in onCreateView hide the loading dialog. It also means SUCCESS is no
                        // longer the current state once navigation has started.
                        this@MagicReplaceScreen.stateHolder
                            .updateAiGenerateState(MagicReplaceStateHolder.AiGenerateState.IDLE)
                    }
                    MagicReplaceStateHolder.AiGenerateState.FAILURE -> {

                    }
                }
            }
        }
    }

    /**
     * The class is declared open so that the companion object can extend it with this screen's
     * path.
     */
    open class MagicReplaceRoute(path: String) : ScreenDestination<MagicReplaceScreen>(path)
}
