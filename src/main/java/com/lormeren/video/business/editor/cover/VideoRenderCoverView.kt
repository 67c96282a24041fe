/*
 * Lays out the editor's render area: a FrameLayout hosted in an AndroidView and handed to
 * initMediaKit, optionally covered by a Glide image of the cover or of a preview frame. A
 * transition keyed on the current menu tab animates a bottom inset, and the measured parent and
 * container heights yield canvasBottom. LaunchedEffects push these values to the rect and point
 * callbacks in editorListenerWrapper.stateListeners, rerunning whenever their keys change. Once
 * per wrapper it also adds a side listener and a player listener.
 */
package com.lormeren.video.business.editor.cover

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import com.lormeren.video.business.editor.BaseEditStudioStateHolder
import com.lormeren.video.business.editor.EditorContent
import com.lormeren.video.business.editor.EditorListenerWrapper
import com.lormeren.video.business.editor.EditorTab
import com.lormeren.video.utils.preview.VideoPreviewFrameModel
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.renvozo.library.mtmediakit.constants.MTMediaPlayerStatus
import com.lormeren.video.business.editor.PointCallback
import com.lormeren.video.business.editor.RectCallback

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
@JvmName("VideoRenderCover")
fun VideoRenderCover(
    paddingValues: PaddingValues,
    modifier: Modifier = Modifier,
    editorListenerWrapper: EditorListenerWrapper? = null,
    stateHolder: BaseEditStudioStateHolder? = null,
    currentMenuTab: EditorTab? = null,
    initMediaKit: (FrameLayout) -> Unit,
    centerVertically: Boolean = false,
    centeredCanvasTop: Dp = 44.dp,
    defaultRenderBottom: Dp = 132.dp,
    fillAvailableHeightWhenCentered: Boolean = false,
    renderTopPadding: Dp = 44.dp + CoverDimens.topBarOffset,
    previewModel: VideoPreviewFrameModel? = null,
    playerContainerRefreshKey: Long,
) {
    val currentMenuTabState = rememberUpdatedState(currentMenuTab)
    // This is null without a state holder; collecting makes each new coverData recompose this
    // composable.
    val coverData = stateHolder?.coverData?.collectAsState()?.value

    val transition = updateTransition(currentMenuTabState.value, label = "Render Size")
    val localDensity = LocalDensity.current

    // Animated top padding of the render container; its value is not read.
    transition.animateDp(transitionSpec = { spring(stiffness = 1500f) }) { editorTab ->
        if (editorTab?.isEraser == true) 0.dp else renderTopPadding
    }

    // The bottom inset is the default when no tab is set, otherwise the tab's bottomHeight floored
    // at 92dp, so a bottomHeight of 60 gives 92dp and 200 gives 200dp.
    val renderContainerAnimBottom by transition.animateDp(transitionSpec = { spring(stiffness = 1500f) }) { editorTab ->
        if (editorTab == null) defaultRenderBottom else editorTab.bottomHeight.coerceAtLeast(92f).dp
    }

    // Set from the ConstraintLayout's onSizeChanged and stays 0dp until the first measure.
    var parentHeight by remember { mutableStateOf(0.dp) }
    // Kept as a MutableState object, not a delegate, because PxToDpUpdater writes into it
    // directly.
    val containerHeight = remember { mutableStateOf(0.dp) }
    // When not centered, this equals the top margin that CoverConstraints applies.
    val canvasTopPadding = if (centerVertically) {
        centeredCanvasTop
    } else {
        44.dp + CoverDimens.topBarOffset
    }
    // Space left below the render container, never negative.
    val canvasBottom = (parentHeight - containerHeight.value - canvasTopPadding).coerceAtLeast(0.dp)

    // Keyed on canvasBottom, so the rect listeners hear each new layout; a padding change alone is
    // sent only if it also changes canvasBottom.
    LaunchedEffect(editorListenerWrapper, canvasBottom) {
        if (editorListenerWrapper != null) {
            // The rect listeners take left, top, right and bottom, in dp values.
            editorListenerWrapper.stateListeners.filterIsInstance<RectCallback>().forEach {
                it.onRect(0f, canvasTopPadding.value, 0f, canvasBottom.value)
            }
        }
    }

    // The tab the transition is heading to, so listeners get the final bottom along with the
    // in-flight one, with the same 92dp floor.
    val dispatchTargetBottom = if (transition.targetState == null) {
        defaultRenderBottom
    } else {
        // targetState is a property and is read again here, so the null check above does not smart
        // cast it.
        transition.targetState!!.bottomHeight.coerceAtLeast(92f).dp
    }

    // Because the animated value is a key, this restarts on every animation frame and sends the
    // animated bottom, then the target, in dp.
    LaunchedEffect(editorListenerWrapper, renderContainerAnimBottom, dispatchTargetBottom) {
        if (editorListenerWrapper != null) {
            editorListenerWrapper.stateListeners.filterIsInstance<PointCallback>().forEach {
                it.onOffset(renderContainerAnimBottom.value, dispatchTargetBottom.value)
            }
        }
    }

    // Remembered so one stable instance is registered instead of a new object on each
    // recomposition.
    val onBackPressedListener = remember {
        object : EditorContent { }
    }

    // Every player callback of this listener is empty.
    val mediaKitListener = remember { NoOpPlayerListener2() }

    // Keyed only on the wrapper, so both listeners are added once per wrapper instance, not on
    // each recomposition.
    LaunchedEffect(editorListenerWrapper) {
        editorListenerWrapper?.run {
            addSideListener(onBackPressedListener)
            addListener(mediaKitListener)
        }
    }

    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .padding(
                top = paddingValues.calculateTopPadding(),
                bottom = paddingValues.calculateBottomPadding()
            )
            .onSizeChanged { size ->
                parentHeight = with(localDensity) { size.height.toDp() }
            },
    ) {
        val (bottomBar) = createRefs()
        // This box's measured height goes through PxToDpUpdater into containerHeight, which feeds
        // canvasBottom.
        Box(
            modifier = Modifier
                .constrainAs(
                    bottomBar,
                    remember(centerVertically, fillAvailableHeightWhenCentered) {
                        // Remembering the block means constrainAs gets the same object until a
                        // flag changes.
                        CoverConstraints(centerVertically, fillAvailableHeightWhenCentered)
                    }
                )
                .onSizeChanged(remember(localDensity) { PxToDpUpdater(localDensity, containerHeight) }),
            contentAlignment = if (centerVertically) Alignment.Center else Alignment.BottomCenter
        ) {
            // The surface is composed before the cover image, so the image draws on top of it.
            Box(modifier = Modifier.fillMaxSize()) {
                RenderSurface(
                    modifier = Modifier.fillMaxSize(),
                    initMediaKit = initMediaKit,
                    playerContainerRefreshKey = playerContainerRefreshKey
                )
            }
            // At least one URL must be present; previewModel, when set, takes precedence over both
            // URLs, and the cached coverPath over coverUri.
            if (coverData != null && (coverData.coverPath != null || coverData.coverUri != null)) {
                if (previewModel != null) {
                    GlideImage(
                        model = previewModel,
                        modifier = Modifier.fillMaxSize(),
                        contentDescription = null
                    )
                } else {
                    // A null frame time becomes 0; the value also keys the remembered transform,
                    // so a new frame time builds a new configurer.
                    val previewRevision = coverData.previewFrameUs ?: 0L
                    GlideImage(
                        model = coverData.coverPath ?: coverData.coverUri,
                        modifier = Modifier.fillMaxSize(),
                        contentDescription = null,
                        requestBuilderTransform = remember(previewRevision) {
                            GlideRequestConfigurer(previewRevision)
                        }
                    )
                }
            }
        }
    }
}

@Composable
fun RenderSurface(
    modifier: Modifier,
    initMediaKit: (FrameLayout) -> Unit,
    playerContainerRefreshKey: Long,
) {
    // Remembered, so the last recorded key survives recomposition.
    val timeHolder = remember { TimeHolder() }
    // factory creates the container once and passes it to initMediaKit; update runs after creation
    // and can run again on recomposition.
    AndroidView(
        factory = { context -> FrameLayout(context).also(initMediaKit) },
        modifier = modifier,
        update = {
            if (playerContainerRefreshKey >= 0L) {
                timeHolder.position = playerContainerRefreshKey
                invalidateTree(it)
            }
        }
    )
}

/** Forces the view and all of its descendants to lay out and redraw again. */
fun invalidateTree(view: View) {
    // requestLayout schedules a new measure and layout pass, invalidate marks the view for redraw,
    // and postInvalidateOnAnimation asks for another redraw on the next animation frame.
    view.requestLayout()
    view.invalidate()
    view.postInvalidateOnAnimation()
    // Recurses depth-first through every child, so each nested ViewGroup adds one call level.
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            invalidateTree(view.getChildAt(i))
        }
    }
}
