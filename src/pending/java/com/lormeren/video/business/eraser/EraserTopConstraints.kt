package com.lormeren.video.business.eraser

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.b_2
import androidx.constraintlayout.compose.r_2
import androidx.constraintlayout.compose.v_2

/**
 * Four links with zero offset: one targets anchorRef.c, the other three target scope.c. Then j and
 * h each get their own fresh r_2.a_2.a().
 */
class EraserTopConstraints(val anchorRef: b_2) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        v_2.a_2.a(scope.e, scope.c.c, 0f, 6)
        v_2.a_2.a(scope.g, anchorRef.c, 0f, 6)
        D_2.a_2.a(scope.d, scope.c.b, 0f, 6)
        D_2.a_2.a(scope.f, scope.c.d, 0f, 6)
        scope.j(r_2.a_2.a())
        scope.h(r_2.a_2.a())
    }
}
