package com.lormeren.video.composable

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.b_2
import androidx.constraintlayout.compose.r_2

/**
 * The offset against reference is negative (-16) and the offset against anchor is zero.
 */
class AnchorPairConstraint(val reference: b_2, val anchor: ConstraintLayoutBaseScope.c_2) :
    (ConstrainScope) -> Unit {
    override fun invoke(mod: ConstrainScope): Unit = with(mod) {
        c(c, 0.5f)
        D_2.a_2.a(d, reference.b, -16.0f, 4)
        D_2.a_2.a(f, anchor, 0.0f, 6)
        j(r_2.a_2.a())
    }
}
