package com.lormeren.video.business.eraser

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.v_2

/**
 * All three links target scope.c with zero offset. EraserStartConstraints repeats them and adds
 * scope.j.
 */
val EraserCenterConstraints: (ConstrainScope) -> Unit = { scope ->
    D_2.a_2.a(scope.d, scope.c.b, 0f, 6)
    D_2.a_2.a(scope.f, scope.c.d, 0f, 6)
    v_2.a_2.a(scope.g, scope.c.e, 0f, 6)
}
