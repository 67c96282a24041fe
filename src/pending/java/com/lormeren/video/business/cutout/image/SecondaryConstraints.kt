package com.lormeren.video.business.cutout.image

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.v_2

class SecondaryConstraints(
    val anchors: androidx.constraintlayout.compose.b_2,
) : Function1<ConstrainScope, Unit> {
    /**
     * Unlike the other constraint blocks here, these two links use margins of 16 and 8 instead of
     * zero.
     */
    override fun invoke(secondary: ConstrainScope) {
        D_2.a_2.a(secondary.d, secondary.c.b, 16.0f, 4)
        v_2.a_2.a(secondary.g, anchors.c, 8.0f, 4)
    }
}
