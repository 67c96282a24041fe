package com.lormeren.video.business.rmwatermark.video

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.b_2
import androidx.constraintlayout.compose.v_2

/**
 * Places this item against two of refs' anchors, with margins of 12 and 10.
 */
internal class ConstrainIconAndLabel(private val refs: b_2) : Function1<ConstrainScope, Unit> {
    override fun invoke(constraint: ConstrainScope) {
        with(constraint) {
            // The last argument marks which parameters keep their default values.
            D_2.a_2.a(f, refs.d, 12f, 4)
            v_2.a_2.a(e, refs.c, 10f, 4)
        }
    }
}
