package com.lormeren.video.business.rmbg

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.v_2

/**
 * Applies one v_2 link and one D_2 link to anchors of scope.c, each with a 16.0f value.
 */
object MarginConstraints2 : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        val spacing = scope.e
        val containerLeft = scope.c.c
        v_2.a_2.a(spacing, containerLeft, 16.0f, 4)

        val spacing2 = scope.f
        val containerTop = scope.c.d
        D_2.a_2.a(spacing2, containerTop, 16.0f, 4)
    }
}
