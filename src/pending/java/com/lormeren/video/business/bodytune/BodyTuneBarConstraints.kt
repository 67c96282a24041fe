package com.lormeren.video.business.bodytune

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.v_2

/**
 * Same links as BodyTuneTitleConstraints: scope.d and scope.f at zero margin, and scope.e to
 * parent.c with a 6.0 margin.
 */
object BodyTuneBarConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        val start = scope.d
        val parent = scope.c
        D_2.a_2.a(
            start,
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
        v_2.a_2.a(
            scope.e,
            parent.c,
            6.0f,
            4
        )
    }
}
