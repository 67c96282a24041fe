package com.lormeren.video.business.magic.background

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.b_2
import androidx.constraintlayout.compose.r_2

/**
 * Holds only the reference it was built with, so each layout pass applies the same constraints
 * again.
 */
class ConstrainedRefLinker(val reference: b_2) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.g
            .a(
                reference.c
            )
        constrain.j(r_2.a_2.a())
        constrain.h(r_2.a_2.d())
    }
}
