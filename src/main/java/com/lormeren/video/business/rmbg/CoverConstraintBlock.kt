/*
 * Pins a composable to the parent's top edge and stretches its width from the parent's start to
 * its end; height is left unset.
 */
package com.lormeren.video.business.rmbg

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

private object CoverConstraintBlock : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) = with(constrain) {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        width = Dimension.fillToConstraints
    }
}
