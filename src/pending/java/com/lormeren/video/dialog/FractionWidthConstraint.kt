package com.lormeren.video.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.Dimension

/**
 * Stateless object, so every use applies the same fixed constraints, including the 0.7f value.
 */
object FractionWidthConstraint : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.j(Dimension.Companion.e(0.7f))
        constrainScope.h(Dimension.Companion.d())
        D_2.a_2.a(
            constrainScope.d,
            constrainScope.c.b, 0.0f, 6
        )
        D_2.a_2.a(
            constrainScope.f,
            constrainScope.c.d, 0.0f, 6
        )
    }

}
