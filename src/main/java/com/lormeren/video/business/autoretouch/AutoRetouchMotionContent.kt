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
    // The ids are MotionContentLambda's layoutIds; each child takes the first commit's constraint block
    // of its shape. Start (no effect page): the effect row at the bottom, the tool bar right above it,
    // the page below the screen. End (page open): the page in the bottom 155dp, the tool bar above it.
    // The player runs from the top to the tool bar (ToolBarConstraints), the tips sit at the top.
    val constraintsStart = ConstraintSet {
        val (tipsCover, renderCover, toolCover, bottomCover, pageCover) =
            createRefsFor("tipsCover", "renderCover", "toolCover", "bottomConver", "pageConver")
        constrain(tipsCover, AutoRetouchConstraintsCenter())
        constrain(renderCover, ToolBarConstraints(toolCover, toolBarType))
        constrain(toolCover, AnchorTopConstraint(bottomCover.top))
        constrain(bottomCover, AutoRetouchConstraintsDefault())
        constrain(pageCover, SpacedConstraint(0f))
    }
    val constraintsEnd = ConstraintSet {
        val (tipsCover, renderCover, toolCover, bottomCover, pageCover) =
            createRefsFor("tipsCover", "renderCover", "toolCover", "bottomConver", "pageConver")
        constrain(tipsCover, AutoRetouchConstraintsCenter())
        constrain(renderCover, ToolBarConstraint(toolCover, toolBarType))
        constrain(toolCover, AnchorBottomConstraint(pageCover.top))
        constrain(bottomCover, BottomConstraint())
        constrain(pageCover, AutoRetouchConstraintsOffset())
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
        MotionContentLambda(
            this, 0, selectedIndex, toolBarType, onConfirm, onCancel, onPlayToggle, isLoading, onReset, startTime,
            endTime, onSeek, onDismiss, isVisible, isPlaying, offsetX, offsetY, effectState, onEffectChanged,
            onEffectRemoved, renderContent, state, onEffectSelected, effectData, onDone, density, onEvent
        )()
    }
}
