package com.lormeren.video.business.autoretouch

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.v_2

class AutoRetouchConstraintsCenter : (ConstrainScope) -> Unit {
    /**
     * Unlike the other variants, ConstrainScope.a is not called first. All three links use zero
     * margin.
     */
    override fun invoke(scope: ConstrainScope) {
        D_2.a_2.a(scope.d, scope.c.b, 0.0f, 6)
        D_2.a_2.a(scope.f, scope.c.d, 0.0f, 6)
        v_2.a_2.a(scope.e, scope.c.c, 0.0f, 6)
    }
}
