package com.lormeren.video.business.autoretouch

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.v_2

class SpacedConstraint(
    private val offset: Float,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            val parent = c
            ConstrainScope.a(constrain, parent)
            val start = d
            D_2.a_2.a(start, parent.b, 0.0f, 6)
            val end = f
            D_2.a_2.a(end, parent.d, 0.0f, 6)
            val top = e
            // top is tied to parent.e rather than parent.c, shifted by the caller's offset. An
            // offset of 0f adds no shift.
            v_2.a_2.a(top, parent.e, offset, 4)
        }
    }
}
