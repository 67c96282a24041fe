package com.lormeren.video.business.enhance.video

import androidx.compose.animation.core.Transition
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * Constraint block whose top margin follows an animated Dp and whose bottom margin comes from
 * padding state. Both are read again on each invocation.
 */
class ConstrainAnimatedLambda(
    transitionState: Transition<*>.TransitionAnimationState<Dp, *>,
    private val paddingState: MutableState<PaddingValues>,
) : (ConstrainScope) -> Unit {
    /**
     * Held as State so invoke reads the current animated value, not the one present at
     * construction.
     */
    private val transitionState: State<Dp> = transitionState

    override fun invoke(receiver: ConstrainScope) {
        receiver.run {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top, margin = transitionState.value)
            bottom.linkTo(parent.bottom, margin = paddingState.value.calculateBottomPadding())
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
