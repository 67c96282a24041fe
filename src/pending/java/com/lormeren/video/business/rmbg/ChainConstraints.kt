package com.lormeren.video.business.rmbg

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.b_2
import androidx.constraintlayout.compose.r_2
import androidx.constraintlayout.compose.v_2

class ChainConstraints(
    private val left: b_2,
    private val right: b_2
) : Function1<ConstrainScope, Unit> {

    /**
     * The v_2 links go to sibling references rather than the parent. left supplies its e anchor
     * and right its c anchor. The D_2 links go to scope.c.
     */
    override fun invoke(scope: ConstrainScope) {
        val leftRef = scope.e
        val leftLinkedRef = left.e
        v_2.a_2.a(leftRef, leftLinkedRef, 0.0f, 6)

        val rightRef = scope.g
        val rightLinkedRef = right.c
        v_2.a_2.a(rightRef, rightLinkedRef, 0.0f, 6)

        val topRef = scope.d
        val topLinkedRef = scope.c.b
        D_2.a_2.a(topRef, topLinkedRef, 0.0f, 6)

        val bottomRef = scope.f
        val bottomLinkedRef = scope.c.d
        D_2.a_2.a(bottomRef, bottomLinkedRef, 0.0f, 6)
        // Width and height both get r_2.a_2.d(), as in FillConstraints.
        r_2.a_2.d().also {
            scope.j(it)
        }
        r_2.a_2.d().also {
            scope.h(it)
        }
    }
}
