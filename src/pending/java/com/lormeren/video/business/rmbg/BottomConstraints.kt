package com.lormeren.video.business.rmbg

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.b_2
import androidx.constraintlayout.compose.r_2
import androidx.constraintlayout.compose.v_2

class BottomConstraints(
    private val bottomAnchor: b_2
) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        val start = scope.g
        val startRef = scope.c.e
        v_2.a_2.a(start, startRef, 0.0f, 6)

        val end = scope.e
        val endRef = bottomAnchor.e
        v_2.a_2.a(end, endRef, 0.0f, 6)

        val top = scope.d
        val topRef = scope.c.b
        D_2.a_2.a(top, topRef, 0.0f, 6)

        val bottom = scope.f
        val bottomRef = scope.c.d
        D_2.a_2.a(bottom, bottomRef, 0.0f, 6)

        val widthRef = r_2.a_2.d()
        scope.j(widthRef)

        // Height uses r_2.a_2.c() while width uses d(). The other constraint blocks here use d()
        // for both.
        val heightRef = r_2.a_2.c()
        scope.h(heightRef)
    }
}
