package com.lormeren.video.business.magic.background

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Holds no state, so one shared instance serves every element it constrains.
 */
object ParentAnchorConstraint : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        androidx.constraintlayout.compose.v_2.a_2.a(scope.g, scope.c.e, 0f, 6)
    }
}
