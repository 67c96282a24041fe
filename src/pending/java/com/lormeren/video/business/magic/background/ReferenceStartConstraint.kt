package com.lormeren.video.business.magic.background

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

/**
 * Same shape as ReferenceBottomConstraint, but with 16f toward both constrain.c.b and reference.
 */
class ReferenceStartConstraint(val reference: ConstraintLayoutBaseScope.b_2) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.d.a(
            constrain.c.b,
            16f
        )
        constrain.g
            .a(
                reference,
                16f
            )
    }
}
