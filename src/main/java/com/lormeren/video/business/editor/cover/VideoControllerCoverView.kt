package com.lormeren.video.business.editor.cover

import android.view.MotionEvent
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.lormeren.video.R
import com.lormeren.video.business.editor.EditorListenerWrapper
import com.lormeren.video.business.editor.EditorTab
import com.lormeren.video.business.editor.VideoStudioStateHolder
import com.lormeren.video.composable.ToolBar
import com.lormeren.video.composable.ToolBarType
import com.lormeren.video.utils.addIfNotContains
import widget.ResourceText
import androidx.compose.ui.text.font.FontFamily.Companion.Default as AppFontFamily
import theme.themeColors as ThemeColors

/**
 * Lays out the cover's timeline box (VideoControllerCoverViewLayoutContent): the thumbnail strip
 * with the edit toolbar over its top row, standing on the bottom tabs or the open tab's sheet. It registers its listeners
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
    val videoPreviewBitmaps = studioStateHolder.videoPreviewBitmaps.collectAsState()

    // remember keeps one listener instance across recompositions, so each recomposition passes the
    // same object to setSectionListener and setFileListener.
    val sectionListener by remember { mutableStateOf(EmptyEditorContent()) }
    val fileListener by remember { mutableStateOf(NoOpMediaListener()) }
    // bottom padding of the canvas
    val canvasBottomPadding = remember { mutableStateOf(studioStateHolder.canvasPaddings[3]) }
    // Gets the same state object that needAlpha reads.
    val canvasPaddingListener by remember { mutableStateOf(RectBottomCallback(canvasBottomPadding)) }
    val controlViewTop = remember { mutableStateOf(0.dp) }
    val controlViewHeight = remember { mutableStateOf(0.dp) }
    // Gets the top and height states: the render cover's bottom, animated and where it settles
    // (the open tab's sheet, or 132dp with none), which the timeline box stands on.
    val layoutSizeListener by remember { mutableStateOf(PointOffsetCallback(controlViewTop, controlViewHeight)) }

    editorListenerWrapper.addSideListener(sectionListener)
    editorListenerWrapper.addListener(fileListener)
    // addIfNotContains stops the remembered listener from being added again on each recomposition.
    editorListenerWrapper.stateListeners.addIfNotContains(canvasPaddingListener)
    editorListenerWrapper.stateListeners.addIfNotContains(layoutSizeListener)

    val videoDuration = studioStateHolder.videoDuration.collectAsState()
    val videoCurrPos = studioStateHolder.videoCurrPos.collectAsState()
    val videoPlaying = studioStateHolder.isPlaying.collectAsState()
    val editController = studioStateHolder.currentEditController.collectAsState()
    studioStateHolder.retouchEditController.currentState.collectAsState()
    // The timeline is MediaTimelineView's own 108dp; with no sheet reported yet it stands where the
    // render cover's default bottom (132dp) puts it. It may dim while it lies over the picture, that
    // is while the space below the canvas is less than the timeline's top above the bottom.
    val timelineHeight = 108f
    val needAlpha = remember { derivedStateOf { canvasBottomPadding.value < controlViewHeight.value + timelineHeight.dp } }

    ConstraintLayout(
        modifier = ComposeModifier
            .fillMaxSize()
            .padding(
                top = paddingValues.calculateTopPadding(),
                bottom = paddingValues.calculateBottomPadding(),
            )
    ) {
        VideoControllerCoverViewLayoutContent(this, 0, {}, editController, controlViewHeight, 132f, needAlpha, timelineHeight,
            showCover, studioStateHolder, editorTab, videoPreviewBitmaps, videoDuration, videoCurrPos, videoPlaying)()
    }
}

/**
 * The opt-in is needed for pointerInteropFilter.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BoxScope.CoverToolBar(
    onRedo: (() -> Unit)?,
    onUndo: (() -> Unit)?,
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
