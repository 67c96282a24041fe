package com.lormeren.video.business.rmbg

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.r_2
import androidx.constraintlayout.compose.v_2

/**
 * All four links use a 0.0f value and go to scope.c anchors. This matches ChainConstraints except
 * for the v_2 targets.
 */
object FillConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        val leftToParent = scope.e
        val startAnchor = scope.c.c
        v_2.a_2.a(leftToParent, startAnchor, 0.0f, 6)

        val rightToParent = scope.g
        val endAnchor = scope.c.e
        v_2.a_2.a(rightToParent, endAnchor, 0.0f, 6)

        val topToParent = scope.d
        val topAnchor = scope.c.b
        D_2.a_2.a(topToParent, topAnchor, 0.0f, 6)

        val bottomToParent = scope.f
        val bottomAnchor = scope.c.d
        D_2.a_2.a(bottomToParent, bottomAnchor, 0.0f, 6)

        // Width and height both use r_2.a_2.d(). BottomConstraints uses c() for height instead.
        val widthRef = r_2.a_2.d()
        scope.j(widthRef)

        val heightRef = r_2.a_2.d()
        scope.h(heightRef)
    }
}
