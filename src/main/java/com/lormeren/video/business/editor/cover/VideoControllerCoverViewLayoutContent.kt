/*
 * Lays out the cover editor's timeline box inside a ConstraintLayout scope: each call resets the
 * scope, creates one reference and pins a Box to the bottom of the parent. When contentVisible is
 * set, the box holds a MediaTimelineView wired to the studio state holder for seeking, preview and
 * play toggling, plus a CoverToolBar whose buttons follow the current edit tab's observed flags. A
 * touch on the timeline changes a touch key that relaunches the two-second dim delay, and once
 * that delay ends the timeline drops to 0.4 alpha while needAlpha holds. The scope's helpers hash
 * is read before and after, so the caller is told when the helpers changed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(ExperimentalComposeUiApi::class)

package com.lormeren.video.business.editor.cover

import android.graphics.Bitmap
import android.view.MotionEvent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import com.lormeren.video.business.editor.EditorTab
import com.lormeren.video.business.editor.VideoStudioStateHolder
import com.lormeren.video.business.editor.tab.EditTab
import com.lormeren.video.business.editor.tab.enhance.EnhanceEditController
import com.lormeren.video.composable.MediaTimelineView
import kotlinx.coroutines.CoroutineScope

class VideoControllerCoverViewLayoutContent(
    private val scope: ConstraintLayoutScope,
    private val outerChanged: Int,
    private val onHelpersChanged: Function0<Unit>,
    private val editController: State<EditTab?>,
    private val bottomTabTargetHeight: MutableState<Dp>,
    private val collapsedTimelineBottomInset: Float,
    private val needAlpha: State<Boolean>,
    private val timelineHeight: Float,
    private val contentVisible: Boolean,
    private val studioStateHolder: VideoStudioStateHolder,
    private val selectTab: EditorTab?,
    private val previewList: State<List<*>>,
    private val videoDuration: State<Long>,
    private val videoCurrPos: State<Long>,
    private val isPlaying: State<Boolean>
) {

    @Composable
    operator fun invoke() {
        // scope.helpersHashCode is read again at the end, and a different value there triggers onHelpersChanged.
        val helpersHashCode = scope.helpersHashCode
        // Clears the scope's earlier references and helpers before new ones are made for this
        // pass.
        scope.reset()
        val (timelineRef) = scope.createRefs()
        // With no edit tab, the state holds null, which later leaves the matching toolbar callback
        // null and its enabled flag false.
        val controllerEnabledState: State<Boolean?> = editController.value?.observeVisible()?.collectAsState()
            ?: remember { mutableStateOf(null) }
        val toggleEnabledState: State<Boolean?> = editController.value?.observeEnabled()?.collectAsState()
            ?: remember { mutableStateOf(null) }
        // Keyed on the State object itself, so a change of the tab it holds does not recreate the
        // action.
        val onToggle = remember(editController) { EditControllerResetAction(editController) } as () -> Unit
        val onControllerAction = remember(editController) { EditControllerGetterAction(editController) } as () -> Unit
        val targetHeight = bottomTabTargetHeight.value.value
        // Heights up to 92 dp use the collapsed inset, and larger heights are used as the inset: a
        // target of 92 gives collapsedTimelineBottomInset, a target of 140 gives 140.
        val bottomInset = if (targetHeight <= 92f) collapsedTimelineBottomInset else targetHeight.dp.coerceAtLeast(92.dp).value
        val showTimelineDim = remember { mutableStateOf(false) }
        // Changing this value restarts the LaunchedEffect below, which cancels a pending dim and
        // starts a new two-second wait.
        val timelineTouchKey = remember { mutableStateOf(0L) }
        val dimEffect = remember { CoverTimelineDimDelay(showTimelineDim) } as suspend CoroutineScope.() -> Unit
        // Dims the timeline a while after the last touch.
        LaunchedEffect(timelineTouchKey.value, dimEffect)
        // Dimming needs both the finished delay and needAlpha; if either is false, the timeline
        // stays fully opaque.
        val timelineAlpha = if (showTimelineDim.value && needAlpha.value) 0.4f else 1.0f
        // A change of bottomInset or timelineHeight rebuilds this block. The box spans the parent's
        // width, timelineHeight tall, its bottom bottomInset above the parent's.
        val constrainBlock: ConstrainScope.() -> Unit = remember(bottomInset, timelineHeight) { {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom, bottomInset.dp)
            width = Dimension.fillToConstraints
            height = Dimension.value(timelineHeight.dp)
        } }
        // constrainAs is an extension available only inside ConstraintLayoutScope, hence the
        // with(scope).
        Box(with(scope) { Modifier.constrainAs(timelineRef, constrainBlock) }) {
            // When contentVisible is false, the box stays empty but still takes its constrained
            // space.
            if (contentVisible) {
                val onTouch = remember { TapStateListener(timelineTouchKey, showTimelineDim) } as (MotionEvent) -> Boolean
                val onSeek = remember(studioStateHolder) { StudioSeekAction(studioStateHolder) } as (Long) -> Unit
                val onPreview = remember { PreviewPlayAction(timelineTouchKey, showTimelineDim) } as () -> Unit
                val onTimelineAction = remember(studioStateHolder) { StudioTimelineAction(studioStateHolder) } as (Long) -> Unit
                val onPlayToggle = remember(studioStateHolder) { StudioPlayToggleAction(studioStateHolder) } as () -> Unit
                // pointerInteropFilter hands each raw MotionEvent to TapStateListener, whose
                // Boolean result says whether the event is consumed; the argument after isPlaying
                // is true only once the duration is positive.
                MediaTimelineView(Modifier.fillMaxSize().pointerInteropFilter(onTouchEvent = onTouch), previewList.value as List<Bitmap>,
                    videoDuration.value, videoCurrPos.value, onSeek, onPreview, onTimelineAction, true, isPlaying.value,
                    videoDuration.value > 0L, onPlayToggle, timelineAlpha, selectTab != null)
                // Each toolbar callback is null when its flow is absent, so the toolbar gets no
                // handler for that button.
                val onToggleClick = if (toggleEnabledState.value != null) onToggle else null
                val onControllerClick = if (controllerEnabledState.value != null) onControllerAction else null
                // Rebuilt when either the tab state object or the studio state holder changes.
                val onEdit = remember(editController, studioStateHolder) { EditControllerCoverAction(studioStateHolder, editController) } as (Boolean) -> Unit
                // The toolbar of the box: undo (the tab's release, enabled by observeEnabled),
                // redo (its onExit, enabled by observeVisible) and the held compare text, which
                // needs a selected tab and a controller that is not an EnhanceEditController.
                CoverToolBar(onRedo = onControllerClick, onUndo = onToggleClick, onPressChange = onEdit,
                    pressed = selectTab != null && editController.value !is EnhanceEditController,
                    canUndo = toggleEnabledState.value ?: false, canRedo = controllerEnabledState.value ?: false)
            }
        }
        // Runs onHelpersChanged only when scope.helpersHashCode differs from the value read at entry.
        if (scope.helpersHashCode != helpersHashCode) {
            onHelpersChanged.invoke()
        }
    }
}
