package com.lormeren.video.business.eraser

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.b_2
import androidx.constraintlayout.compose.v_2

/**
 * Offsets 8f from anchorRef.c and 16f from scope.c.d.
 */
class EraserTrailingConstraints(
    val anchorRef: b_2,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        v_2.a_2.a(scope.g, anchorRef.c, 8f, 4)
        D_2.a_2.a(scope.f, scope.c.d, 16f, 4)
    }
}
