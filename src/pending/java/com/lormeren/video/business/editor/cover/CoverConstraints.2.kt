package com.lormeren.video.business.editor.cover

import androidx.constraintlayout.compose.ConstrainScope

/**
 * ConstraintLayout 中 constrainAs 使用的约束块。
 */
class CoverConstraints(
    val margin: Float,
    val size: Float
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        val parent = scope.c
        // Only this link uses margin, and the two links below use zero offset. margin and size are
        // plain floats, not Dp.
        androidx.constraintlayout.compose.v_2.a_2.a(scope.g, parent.e, margin, 4)
        androidx.constraintlayout.compose.D_2.a_2.a(scope.d, parent.b, 0.0f, 6)
        androidx.constraintlayout.compose.D_2.a_2.a(scope.f, parent.d, 0.0f, 6)
        scope.j(androidx.constraintlayout.compose.r_2.a_2.b())
        scope.h(androidx.constraintlayout.compose.r_2.a_2.f(size))
    }
}
