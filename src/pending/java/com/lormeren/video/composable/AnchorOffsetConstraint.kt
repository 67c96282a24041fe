package com.lormeren.video.composable

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.D_2

/**
 * Only the anchor differs per instance; the 15.0f and 0.5f values are fixed.
 */
class AnchorOffsetConstraint(val anchor: ConstraintLayoutBaseScope.c_2) :
    (ConstrainScope) -> Unit {
    override fun invoke(mod: ConstrainScope): Unit = with(mod) {
        D_2.a_2.a(d, anchor, 15.0f, 4)
        c(c, 0.5f)
    }
}
