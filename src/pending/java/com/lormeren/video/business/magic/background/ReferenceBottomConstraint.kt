package com.lormeren.video.business.magic.background

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

/**
 * The gaps are 16f to constrain.c.d and 8f to reference, and each can be changed on its own.
 */
class ReferenceBottomConstraint(val reference: ConstraintLayoutBaseScope.b_2) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.f.a(
            constrain.c.d,
            16f
        )
        constrain.g
            .a(
                reference,
                8f
            )
    }
}
