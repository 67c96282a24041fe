package com.lormeren.video.business.eraser

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.r_2
import androidx.constraintlayout.compose.v_2

/**
 * Same three zero-offset links as EraserCenterConstraints, plus the scope.j call.
 */
val EraserStartConstraints: (ConstrainScope) -> Unit = { scope ->
    D_2.a_2.a(scope.d, scope.c.b, 0f, 6)
    D_2.a_2.a(scope.f, scope.c.d, 0f, 6)
    v_2.a_2.a(scope.g, scope.c.e, 0f, 6)
    scope.j(r_2.a_2.a())
}
