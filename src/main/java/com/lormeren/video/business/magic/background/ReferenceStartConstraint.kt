package com.lormeren.video.business.magic.background

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

/**
 * Same shape as ReferenceBottomConstraint, but at the start: 16dp from the parent's start and 16dp
 * above reference (a guideline from the bottom).
 */
class ReferenceStartConstraint(val reference: ConstraintLayoutBaseScope.HorizontalAnchor) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.start.linkTo(
            constrain.parent.start,
            16.dp
        )
        constrain.bottom
            .linkTo(
                reference,
                16.dp
            )
    }
}
