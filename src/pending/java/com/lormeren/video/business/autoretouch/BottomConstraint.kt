package com.lormeren.video.business.autoretouch

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.v_2

class BottomConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            val parent = c
            ConstrainScope.a(constrain, parent)
            val start = d
            D_2.a_2.a(start, parent.b, 0.0f, 6)
            val end = f
            D_2.a_2.a(end, parent.d, 0.0f, 6)
            val bottom = g
            // Unlike the anchored variants, bottom goes to parent.e with no offset.
            v_2.a_2.a(bottom, parent.e, 0.0f, 6)
        }
    }
}
