package com.lormeren.video.business.bodytune

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.v_2

/**
 * Three links to the parent, all with zero margin. Unlike the title and bar constraints, nothing
 * here links scope.e with a 6.0 margin.
 */
object BodyTuneLabelConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        val top = scope.g
        val parent = scope.c
        v_2.a_2.a(
            top,
            parent.e,
            0.0f,
            6
        )
        D_2.a_2.a(
            scope.d,
            parent.b,
            0.0f,
            6
        )
        D_2.a_2.a(
            scope.f,
            parent.d,
            0.0f,
            6
        )
    }
}
