package com.lormeren.video.business.autoretouch

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Density
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.ExperimentalMotionApi
import androidx.constraintlayout.compose.MotionLayout

import com.lormeren.video.basic.ProgressInfo
import com.lormeren.video.composable.ToolBarType

@OptIn(ExperimentalMotionApi::class)
@Composable
fun AutoRetouchMotionContent(
    paddingValues: PaddingValues,
    toolBarType: ToolBarType,
    progress: State<Float>,
    selectedIndex: Int?,

    onConfirm: (() -> Unit)?,
    onCancel: (() -> Unit)?,
    onPlayToggle: ((Boolean) -> Unit)?,
    isLoading: Boolean,
    onReset: (() -> Unit)?,
    startTime: Long,
    endTime: Long,
    onSeek: ((Long) -> Unit)?,
    onDismiss: (() -> Unit)?,
    isVisible: Boolean,
    isPlaying: Boolean,
    offsetX: Float,
    offsetY: Float,
    effectState: Pair<RetouchEffect?, Boolean>,
    onEffectChanged: ((RetouchEffect) -> Unit)?,
    onEffectRemoved: ((RetouchEffect) -> Unit)?,
    renderContent: @Composable () -> Unit,
    state: CoverData?,
    onEffectSelected: ((RetouchEffect?) -> Unit)?,
    effectData: RetouchEffectData,
    onDone: (() -> Unit)?,
    density: Density,
    onEvent: ((ProgressInfo) -> Unit)?
) {
    // The top padding applies only in the start set. At progress 0 the toolbar sits this far below
    // the parent top, and at progress 1 it sits flush with the top.
    val topPadding = paddingValues.calculateTopPadding()
    val constraintsStart = ConstraintSet {
        // The reference id must equal the layoutId given to the Box below, or these constraints
        // never reach the content.
        constrain(createRefFor(toolBarType)) {
            top.linkTo(parent.top, margin = topPadding)
        }
    }
    val constraintsEnd = ConstraintSet {
        constrain(createRefFor(toolBarType)) {
            top.linkTo(parent.top)
        }
    }
    // Reading the State here recomposes on every frame of the driving animation. The value runs
    // from 0 (start set) to 1 (end set).
    var progressValue = progress.value
    // Moves between the start and end layouts as the effect panel fades in
    MotionLayout(
        start = constraintsStart,
        end = constraintsEnd,
        progress = progressValue,
        modifier = Modifier.padding(paddingValues).fillMaxSize()
    ) {
        Box(modifier = Modifier.layoutId(toolBarType)) {
            renderContent()
        }
    }
}
