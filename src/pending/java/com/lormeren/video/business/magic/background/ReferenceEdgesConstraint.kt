package com.lormeren.video.business.magic.background

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.r_2

/**
 * Only the first call depends on reference. The other anchors use constrain.c members.
 */
class ReferenceEdgesConstraint(val reference: ConstraintLayoutBaseScope.b_2) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.f(
            constrain.c.c,
            reference
        )
        constrain.d.a(
            constrain.c.b
        )
        constrain.f.a(
            constrain.c.d
        )
        constrain.j(r_2.a_2.a())
        constrain.h(r_2.a_2.a())
    }
}
