package com.lormeren.video.business.magic.replace

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Stateless, so a single instance serves every call; it ties scope.g to the parent's e with zero
 * margin.
 */
object ConstrainTopToParent : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        androidx.constraintlayout.compose.v_2.a_2.a(scope.g, scope.c.e, 0.0F, 6)
    }
}
