/*
 * Builds the constraint block for a ConstraintLayout child that spans the parent's width, is 44dp
 * tall and sits below the parent's top by an offset read from a Dp state.
 */
package com.lormeren.video.business.editor.cover

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class ProgressIndicatorConstraints(
    private val paddingState: State<Dp>
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        // The state is read each time invoke runs, so a paddingState of 20dp gives a 20dp top
        // margin.
        scope.top.linkTo(scope.parent.top, margin = paddingState.value)
        scope.width = Dimension.fillToConstraints
        scope.height = Dimension.value(44.dp)
    }
}
