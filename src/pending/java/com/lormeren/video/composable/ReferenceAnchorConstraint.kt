package com.lormeren.video.composable

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.b_2
import androidx.constraintlayout.compose.v_2

/**
 * Both calls use edges of the same reference, with offsets 0 and 22.
 */
class ReferenceAnchorConstraint(val reference: b_2) :
    (ConstrainScope) -> Unit {
    override fun invoke(mod: ConstrainScope): Unit = with(mod) {
        D_2.a_2.a(f, reference.d, 0.0f, 6)
        v_2.a_2.a(g, reference.c, 22, 4)
    }
}
