/*
 * Builds the constraint block for a full-width title area pinned to the parent's top, whose height
 * grows with a Dp state plus coverTopInset.
 */
package com.lormeren.video.business.editor.cover

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class TitleConstraints(
    private val paddingState: State<Dp>
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(scope.parent.top)
        scope.width = Dimension.fillToConstraints
        // The height is the state value plus coverTopInset, read when invoke runs: with 56dp and
        // 24dp the title is 80dp tall.
        scope.height = Dimension.value(paddingState.value + coverTopInset)
    }
}
