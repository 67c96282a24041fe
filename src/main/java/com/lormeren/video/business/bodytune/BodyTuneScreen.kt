/*
 * Hosts the body-tune editor as a screen whose Compose view collects the state holder's flows and
 * turns them into arguments for BodyTuneContent. User actions in that content, back presses and
 * dialog answers go back to the state holder. The lifecycle overrides forward to the renderer
 * backend set in registerCallbacks, so that call has to come first for the renderer to get any
 * events. They also pause playback and destroy the state holder once the screen is being removed.
 * Export results come back through exportedEvent, which is observed from onViewCreated.
 */
package com.lormeren.video.business.bodytune

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.viewinterop.AndroidView
import theme.LocalAppColors
import media.listeners.CompositeMediaListener
import com.lormeren.video.basic.BasicScreen
import com.lormeren.video.composable.ToolBarType
import com.lormeren.video.dialog.CancelableProgress
import com.lormeren.video.dialog.ConfirmDialog
import com.lormeren.video.dialog.WatermarkDialog
import com.renvozo.mtmvcore.backend.android.FragmentLifecycleHandler
import com.renvozo.mtmvcore.backend.android.LifecycleCallbacks
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import com.nordadex.androidx.core.extension.repeatOnCreated
import com.nordadex.androidx.navigation.fragment.screen.ScreenDestination
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File
import android.net.Uri
import androidx.compose.ui.platform.LocalDensity
import com.lormeren.video.composable.AppScaffold
import com.lormeren.video.R
import com.lormeren.video.basic.ProgressInfo

class BodyTuneScreen : BasicScreen(), CompositeMediaListener {

    companion object BodyTuneScreenCompanion : Route("f_body_tune") {
        @JvmField val route = this
    }

    /**
     * Binds a path string to BodyTuneScreen as the destination type.
     */
    open class Route(path: String) : ScreenDestination<BodyTuneScreen>(path)

    /**
     * Resolved lazily through Koin's viewModel delegate on first access.
     */
    val stateHolder: BodyTuneStateHolder by viewModel()

    /**
     * Null until registerCallbacks supplies a matching backend, and null again after onDestroy.
     */
    private var videoRenderer: FragmentLifecycleHandler? = null

    override fun registerCallbacks(backend: LifecycleCallbacks<*>?) {
        // as? gives null for a null backend or any other type, so the renderer calls in the
        // lifecycle methods are skipped rather than failing.
        videoRenderer = backend as? FragmentLifecycleHandler
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // isEnabled is set once, from showUnSaveDialog at the time the block runs. The callback is
        // enabled only if the dialog was not already showing then.
        repeatOnCreated {
            // Back press opens the unsaved-changes dialog
            registerOnBackPressedCallback(false) {
                stateHolder.setShowUnSaveDialog(true)
            }.isEnabled = stateHolder.showUnSaveDialog.value.not()
        }
    }

    override fun onCreateView(): @Composable () -> Unit {
        return {
            // Each collectAsState makes this composable recompose whenever its flow emits.
            val selectBody = stateHolder.selectedBodyTune.collectAsState()
            val allBtnType = stateHolder.allBtnType.collectAsState()
            val tuneValue = stateHolder.selectedProgress.collectAsState()
            val loadingValue = stateHolder.bodyDetectionLoadingValue.collectAsState()
            val loading = stateHolder.bodyDetectionCompleted.collectAsState()
            val videoCurrPos = stateHolder.videoCurrPos.collectAsState()
            val videoDuration = stateHolder.videoDuration.collectAsState()
            val isPlaying = stateHolder.isPlaying.collectAsState()
            val showTips = stateHolder.showTips.collectAsState()
            val showLoading = stateHolder.showSaveLoading.collectAsState()
            val saveLoading = stateHolder.saveProgress.collectAsState()
            val showUnSaveDialog = stateHolder.showUnSaveDialog.collectAsState()
            val selectMedia = stateHolder.selectMedia.collectAsState()
            val bgCover = stateHolder.showMediaImageCover.collectAsState()
            val undoable = stateHolder.canUndo.collectAsState()
            val redoable = stateHolder.canRedo.collectAsState()

            // Video items get ToolBarType.BOTH. Any other media, or none, gets TOOL, which also
            // changes the bottom constraint in ToolBarConstraintBlock. The tip flag becomes the
            // no-body string resource or null. Play toggling reads the flow's current value rather
            // than the collected snapshot.
            BodyTuneContent(
                localMedia = selectMedia.value?.uri,
                toolBarType = if (selectMedia.value is MediaItem.VideoItem) ToolBarType.BOTH else ToolBarType.TOOL,
                bgCover = bgCover.value,
                selectedBodyTune = selectBody.value,
                allBtnType = allBtnType.value,
                tuneValue = tuneValue.value,
                loadingValue = loadingValue.value,
                bodyDetectComplete = loading.value,
                progress = videoCurrPos.value,
                duration = videoDuration.value,
                showTips = if (showTips.value) R.string.body_tune_no_body_tip else null,
                onBack = { stateHolder.setShowUnSaveDialog(true) },
                onExportClick = { stateHolder.export(this@BodyTuneScreen) },
                isPlaying = isPlaying.value,
                onPlayClick = {
                    if (stateHolder.isPlaying.value) stateHolder.pause() else stateHolder.play()
                },
                onSeek = { stateHolder.seekTo(it) },
                eventListener = {},
                undoable = undoable.value,
                redoable = redoable.value,
                onUndo = { stateHolder.undo() },
                onRedo = { stateHolder.redo() },
                onBodyTuneClick = { stateHolder.updateBtnType(it, BodyTuneType.Select) },
                onValueChange = BodyTuneProgressHandler(this@BodyTuneScreen),
                onCompare = { stateHolder.applyCompareEffect(it) },
                onTuneTipsClick = {
                    if (it == BodyTuneTipsEnum.Close) stateHolder.setShowTips(false)
                },
                videoPlayer = {
                    val colors = LocalAppColors.current
                    val scope = rememberCoroutineScope()
                    AndroidView(factory = { context ->
                        FrameLayout(context).also { frameLayout ->
                            scope.launch {
                                // colors is read in composition because the factory is not
                                // composable. The factory runs once per AndroidView creation, so
                                // the media kit is set up once per container. The launch is tied
                                // to the composition scope and is cancelled when the player leaves
                                // composition.
                                stateHolder.initMediaKit(this@BodyTuneScreen, frameLayout, colors.bgA)
                            }
                        }
                    })
                }
            )
            // While saving, a video shows cancelable progress driven by saveProgress, and
            // cancelling calls cancelSave. Other media shows WatermarkDialog(false) with no cancel
            // path.
            if (showLoading.value) {
                if (selectMedia.value is MediaItem.VideoItem) {
                    CancelableProgress(saveLoading.value) {
                        stateHolder.cancelSave()
                    }
                } else {
                    WatermarkDialog(false)
                }
            }
            if (showUnSaveDialog.value) {
                // true finishes the whole activity, dropping unsaved edits. false only hides the
                // dialog and keeps editing.
                ConfirmDialog { discard ->
                    if (discard) {
                        requireActivity().finish()
                    } else {
                        stateHolder.setShowUnSaveDialog(false)
                    }
                }
            }
        }
    }

    override fun onPause() {
        // The renderer is not told of the pause while isSaving() is true. Playback is always
        // paused, and the state holder is destroyed only when the fragment is being removed.
        videoRenderer?.takeIf { !stateHolder.isSaving() }?.onFragmentPaused(this)
        super.onPause()
        stateHolder.pause()
        if (isRemoving) stateHolder.destroy()
    }

    override fun onResume() {
        // requireActivity() throws IllegalStateException if the fragment is not attached. The
        // renderer then gets attach and resume, in that order, before super.onResume.
        videoRenderer?.apply {
            requireActivity()
            onFragmentAttached(this@BodyTuneScreen)
            onFragmentResumed(this@BodyTuneScreen)
        }
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoRenderer?.onFragmentDestroyed(this)
        // The reference is cleared so no later callback reaches the renderer after it is destroyed.
        videoRenderer = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed. The
        // adapter passes export events to a save callback that holds this screen.
        stateHolder.exportedEvent.observe(viewLifecycleOwner, BodyTuneObserverAdapter(BodyTuneSaveCallback(this)))
    }
}

/**
 * 身体微调页面：顶部栏与编辑内容区。
 */
@Composable
fun BodyTuneContent(
    localMedia: Uri? = null,
    toolBarType: ToolBarType,
    bgCover: Boolean = false,
    selectedBodyTune: BodyTuneEnum = BodyTuneEnum.Head,
    allBtnType: BodyTuneButtonAllType,
    tuneValue: Int = 30,
    loadingValue: Float,
    bodyDetectComplete: Boolean = false,
    progress: Long = 0L,
    duration: Long = 0L,
    showTips: Int? = null,
    onBack: () -> Unit,
    onExportClick: () -> Unit,
    isPlaying: Boolean = false,
    onPlayClick: () -> Unit = {},
    onSeek: (Long) -> Unit = {},
    eventListener: () -> Unit = {},
    undoable: Boolean = false,
    redoable: Boolean = false,
    onUndo: () -> Unit = {},
    onRedo: () -> Unit = {},
    onBodyTuneClick: (BodyTuneEnum) -> Unit = {},
    onValueChange: ((ProgressInfo) -> Unit)? = null,
    onCompare: (Boolean) -> Unit = {},
    onTuneTipsClick: (BodyTuneTipsEnum) -> Unit = {},
    videoPlayer: @Composable () -> Unit
) {
    // Read during composition and passed down for px/dp conversion in the content.
    val density = LocalDensity.current
    // Back maps to onBack and apply maps to onExportClick; the top bar has no other
    // actions.
    AppScaffold(
        topBar = { BodyTuneTopBar(onBack, onExportClick)(currentComposer, 0) },
    ) { padding ->
        BodyTuneScreenContent(
            // allBtnType is passed on as uiState and videoPlayer as toolbarContent. Any parameter
            // not listed here has no effect on the content. A tap on a greyed part goes to
            // onBodyTuneClick as well, which shows the no-body tip for it.
            toolBarType, loadingValue, showTips, onUndo, onRedo, onCompare, isPlaying, onPlayClick,
            progress, duration, onSeek, eventListener, redoable, undoable, videoPlayer,
            localMedia, bgCover, allBtnType, onBodyTuneClick, onBodyTuneClick,
            selectedBodyTune, tuneValue, density, onValueChange,
        )(padding, currentComposer, 0)
    }
}

/**
 * Shows the content with the first part Select and the other six Normal, detection loading at 0.5,
 * tuneValue at its default of 30, an empty player and no-op callbacks.
 */
@Composable
fun BodyTunePreview() {
    val toolBarType = ToolBarType.BOTH
    BodyTuneContent(
        toolBarType = toolBarType,
        allBtnType =  BodyTuneButtonAllType(
                BodyTuneType.Select,
                BodyTuneType.Normal,
                BodyTuneType.Normal,
                BodyTuneType.Normal,
                BodyTuneType.Normal,
                BodyTuneType.Normal,
                BodyTuneType.Normal
            ),
        loadingValue = 0.5f,
        onBack = { },
        onExportClick = { },
        videoPlayer = {
        }
    )
}
