package com.lormeren.video.business.magic.background

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

/**
 * Same shape as ReferenceBottomConstraint, but with 16f toward both constrain.c.b and reference.
 */
class ReferenceStartConstraint(val reference: ConstraintLayoutBaseScope.VerticalAnchor) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.top.linkTo(
            constrain.parent.top,
            16.dp
        )
        constrain.end
            .linkTo(
                reference,
                16.dp
            )
    }
}
