package com.lormeren.video.business.magic.replace

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.b_2

/**
 * Uses left.c and the parent's c, ties d and f to the parent's b and d with zero margin, then
 * gives j and h the same value.
 */
class ConstrainRelativeToReference(val left: b_2) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        ConstrainScope.f(scope, scope.c.c, left.c, 0.0F, 0.0F, 124)
        val startAnchor = scope.d
        val parent = scope.c
        androidx.constraintlayout.compose.D_2.a_2.a(startAnchor, parent.b, 0.0F, 6)
        androidx.constraintlayout.compose.D_2.a_2.a(scope.f, parent.d, 0.0F, 6)
        scope.j(androidx.constraintlayout.compose.r_2.a_2.a())
        scope.h(androidx.constraintlayout.compose.r_2.a_2.a())
    }
}
