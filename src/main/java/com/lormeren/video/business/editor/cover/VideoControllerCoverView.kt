package com.lormeren.video.business.editor.cover

import android.view.MotionEvent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier as ComposeModifier
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.lormeren.video.R
import com.lormeren.video.business.editor.EditorListenerWrapper
import com.lormeren.video.business.editor.EditorTab
import com.lormeren.video.business.editor.VideoStudioStateHolder
import com.lormeren.video.composable.BOTTOM_TAB_HEIGHT
import com.lormeren.video.composable.MediaTimelineView
import com.lormeren.video.composable.ToolBar
import com.lormeren.video.composable.ToolBarType
import com.lormeren.video.utils.addIfNotContains
import widget.ResourceText
import theme.iconFontFamily as AppFontFamily
import theme.themeColors as ThemeColors

/**
 * Shows the video preview with its toolbar above the thumbnail strip. It registers its listeners
 * with editorListenerWrapper on every recomposition, so registration must stay idempotent.
 */
@Composable
fun VideoControllerCoverView(
    paddingValues: PaddingValues,
    modifier: ComposeModifier,
    editorListenerWrapper: EditorListenerWrapper,
    studioStateHolder: VideoStudioStateHolder,
    editorTab: EditorTab?,
    showCover: Boolean,
){
    val videoPreviewBitmaps by studioStateHolder.videoPreviewBitmaps.collectAsState()

    // remember keeps one listener instance across recompositions, so each recomposition passes the
    // same object to setSectionListener and setFileListener.
    val sectionListener by remember { mutableStateOf(EmptyEditorContent()) }
    val fileListener by remember { mutableStateOf(NoOpMediaListener()) }
    // bottom padding of the canvas
    val canvasBottomPadding = remember { mutableStateOf(studioStateHolder.canvasPaddings[3]) }
    // Gets the same state object that playViewBottomPadding reads.
    val canvasPaddingListener by remember { mutableStateOf(RectBottomCallback(canvasBottomPadding)) }
    val controlViewTop = remember { mutableStateOf(0.dp) }
    val controlViewHeight = remember { mutableStateOf(0.dp) }
    val coverWidth = 108.dp
    val coverHeight = 132.dp
    // Recomputed only when either state changes. For example, a 20.dp canvas bottom plus a 150.dp
    // strip height gives the preview 170.dp of bottom padding.
    val playViewBottomPadding by remember {
        derivedStateOf { canvasBottomPadding.value + controlViewHeight.value }
    }
    // Gets the top and height states; controlViewHeight feeds both the preview padding and
    // thumbsHeight.
    val layoutSizeListener by remember { mutableStateOf(PointOffsetCallback(controlViewTop, controlViewHeight)) }

    editorListenerWrapper.addSideListener(sectionListener)
    editorListenerWrapper.addListener(fileListener)
    // addIfNotContains stops the remembered listener from being added again on each recomposition.
    editorListenerWrapper.stateListeners.addIfNotContains(canvasPaddingListener)
    editorListenerWrapper.stateListeners.addIfNotContains(layoutSizeListener)

    val videoDuration by studioStateHolder.videoDuration.collectAsState()
    val videoCurrPos by studioStateHolder.videoCurrPos.collectAsState()
    val videoPlaying by studioStateHolder.isPlaying.collectAsState()
    val editController by studioStateHolder.currentEditController.collectAsState()
    studioStateHolder.retouchEditController.currentState.collectAsState()

    ConstraintLayout(
        modifier = ComposeModifier
            .fillMaxSize()
            .padding(
                top = paddingValues.calculateTopPadding(),
                bottom = paddingValues.calculateBottomPadding(),
            )
    ) {
        val (playView, controlView) = createRefs()

        /**
         * video preview
         */
        Box(
            ComposeModifier
                .constrainAs(playView) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // The preview's bottom is tied to the strip's top, so the preview takes
                    // whatever height the strip leaves.
                    bottom.linkTo(controlView.top)
                    width = Dimension.fillToConstraints
                    height = Dimension.fillToConstraints
                }
                .padding(bottom = playViewBottomPadding)
                .onGloballyPositioned {
                    // Reports bounds in root coordinates each time the preview is laid out or
                    // moved.
                    studioStateHolder.updatePlayViewPosition(it.boundsInRoot())
                }
        ) {

            // The player itself is hosted by VideoRenderCover; its playing state reaches
            // isPlaying through the state holder's player listener.

            /**
             * toolbar
             */
            CoverToolBar(
                // The edit tabs redo on onExit and undo on release.
                onRedo = {
                    editController?.onExit()
                },
                onUndo = {
                    editController?.release()
                },
                onPressChange = {
                    if (it) {
                        // The press callbacks only fire while the "set as cover" text is shown,
                        // which needs showCover.
                        editController?.setEnabled(true)
                    } else {
                        editController?.setEnabled(false)
                    }
                    studioStateHolder.bumpPreviewCompareRefreshTick()
                },
                pressed = showCover,
                canUndo = editController?.observeEnabled()?.collectAsState()?.value ?: false,
                canRedo = editController?.observeVisible()?.collectAsState()?.value ?: false,
            )

        }

        //video thumbs
        MediaTimelineView(
            ComposeModifier
                .padding(bottom = BOTTOM_TAB_HEIGHT) // above the tab strip
                .wrapContentHeight()
                .fillMaxWidth()
                .constrainAs(controlView) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                    height = Dimension.wrapContent
                },
            previewList = videoPreviewBitmaps,
            duration = videoDuration,
            currentPosition = videoCurrPos,
            onProgressChange = { studioStateHolder.seekTo(it) },
            onTimeOffsetChanged = { studioStateHolder.updatePreviewFrame(it) },
            showTimeButton = true,
            isActive = videoPlaying,
            // No duration yet, no play button.
            timeButtonEnabled = videoDuration > 0L,
            onTimeButtonClick = { studioStateHolder.playOrPause() },
            // The thumbnails dim while a tab is open.
            isDimmed = editorTab != null,
        )
    }
}

/**
 * The opt-in is needed for pointerInteropFilter.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BoxScope.CoverToolBar(
    onRedo: () -> Unit,
    onUndo: () -> Unit,
    onPressChange: ((Boolean) -> Unit)?,
    pressed: Boolean,
    canUndo: Boolean,
    canRedo: Boolean,
){
    // True while the text is held. It drives the pressed colour and the release on dispose.
    var isPressedUndo by remember { mutableStateOf(false) }
    ToolBar(
        ComposeModifier
            .align(Alignment.TopStart)
            .padding(
                start = 16.dp,
                top = 17.dp,
            ),
        ToolBarType.TOOL,
        null,
        onUndo,
        onRedo,
        isPlaying = false,
        onClickPlay = null,
        videoCurrPos = 0L,
        videoDuration = 0L,
        onSeekChange = null,
        onSeekFinished = null,
        onRedoEnable = canRedo,
        onUndoEnable = canUndo
    )
    // With a null callback, only the undo/redo toolbar is drawn.
    if (onPressChange != null) {
        if (pressed) {
            // release the pressed state when the button leaves the composition
            DisposableEffect(Unit) {
                onDispose {
                    // Releases only when a press is still open, so onPressChange(false) is not
                    // sent twice after an UP.
                    if (isPressedUndo) {
                        isPressedUndo = false
                        onPressChange(false)
                    }
                }
            }
            ResourceText(
                id = R.string.set_as_cover,
                modifier = ComposeModifier
                    .align(Alignment.TopEnd)
                    .padding(top = 17.dp, end = 16.dp)
                    .size(22.dp)
                    .pointerInteropFilter { event ->
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> {
                                isPressedUndo = true
                                onPressChange(true)
                            }
                            // CANCEL is handled like UP so a gesture taken away mid-press does not
                            // leave the controller pressed.
                            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                isPressedUndo = false
                                onPressChange(false)
                            }
                        }
                        // Returning true for every action, MOVE included, keeps the whole gesture
                        // on this text.
                        true
                    },
                color = if (isPressedUndo) ThemeColors.primary.copy(alpha = 0.8f) else ThemeColors.primary,
                fontSizeSp = 19.sp,
                fontFamily = AppFontFamily
            )
        }
    }
}
