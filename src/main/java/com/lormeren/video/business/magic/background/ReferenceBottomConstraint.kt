package com.lormeren.video.business.magic.background

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

/**
 * The gaps are 16dp to the parent's end and 8dp above reference (a guideline from the bottom), and
 * each can be changed on its own.
 */
class ReferenceBottomConstraint(val reference: ConstraintLayoutBaseScope.HorizontalAnchor) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.end.linkTo(
            constrain.parent.end,
            16.dp
        )
        constrain.bottom
            .linkTo(
                reference,
                8.dp
            )
    }
}
