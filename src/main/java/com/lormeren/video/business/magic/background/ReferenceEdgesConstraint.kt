package com.lormeren.video.business.magic.background

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

/**
 * Only the first call depends on reference: the element fills the parent from its top down to
 * reference (a guideline from the bottom) and across its width.
 */
class ReferenceEdgesConstraint(val reference: ConstraintLayoutBaseScope.HorizontalAnchor) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.linkTo(
            constrain.parent.top,
            reference
        )
        constrain.start.linkTo(
            constrain.parent.start
        )
        constrain.end.linkTo(
            constrain.parent.end
        )
        constrain.width = Dimension.fillToConstraints
        constrain.height = Dimension.fillToConstraints
    }
}
