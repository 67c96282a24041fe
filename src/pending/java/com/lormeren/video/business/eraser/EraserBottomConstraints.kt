package com.lormeren.video.business.eraser

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.b_2
import androidx.constraintlayout.compose.v_2

/**
 * These links have nonzero offsets: 12f from scope.c.b and 4f from anchorRef.c.
 */
class EraserBottomConstraints(
    val anchorRef: b_2,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        D_2.a_2.a(scope.d, scope.c.b, 12f, 4)
        v_2.a_2.a(scope.g, anchorRef.c, 4f, 4)
    }
}
