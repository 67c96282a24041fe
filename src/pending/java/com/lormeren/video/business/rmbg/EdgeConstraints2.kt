package com.lormeren.video.business.rmbg

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.b_2
import androidx.constraintlayout.compose.v_2

class EdgeConstraints2(
    private val bottomAnchor: b_2,
    private val topAnchor: b_2
) : Function1<ConstrainScope, Unit> {

    /**
     * Both v_2 links go to the passed references: g to bottomAnchor.c and e to topAnchor.e. Only
     * the D_2 links use scope.c.
     */
    override fun invoke(scope: ConstrainScope) {
        val start = scope.g
        val startRef = bottomAnchor.c
        v_2.a_2.a(start, startRef, 0.0f, 6)

        val end = scope.e
        val endRef = topAnchor.e
        v_2.a_2.a(end, endRef, 0.0f, 6)

        val top = scope.d
        val topRef = scope.c.b
        D_2.a_2.a(top, topRef, 0.0f, 6)

        val bottom = scope.f
        val bottomRef = scope.c.d
        D_2.a_2.a(bottom, bottomRef, 0.0f, 6)
    }
}
