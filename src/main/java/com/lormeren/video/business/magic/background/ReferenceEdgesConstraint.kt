package com.lormeren.video.business.magic.background

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

/**
 * Only the first call depends on reference. The other anchors use constrain.c members.
 */
class ReferenceEdgesConstraint(val reference: ConstraintLayoutBaseScope.VerticalAnchor) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.linkTo(
            constrain.parent.start,
            reference
        )
        constrain.top.linkTo(
            constrain.parent.top
        )
        constrain.bottom.linkTo(
            constrain.parent.bottom
        )
        constrain.width = Dimension.fillToConstraints
        constrain.height = Dimension.fillToConstraints
    }
}
