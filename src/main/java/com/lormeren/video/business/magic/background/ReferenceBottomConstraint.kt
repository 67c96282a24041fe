package com.lormeren.video.business.magic.background

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

/**
 * The gaps are 16f to constrain.c.d and 8f to reference, and each can be changed on its own.
 */
class ReferenceBottomConstraint(val reference: ConstraintLayoutBaseScope.VerticalAnchor) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.bottom.linkTo(
            constrain.parent.bottom,
            16.dp
        )
        constrain.end
            .linkTo(
                reference,
                8.dp
            )
    }
}
