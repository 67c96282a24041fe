package com.lormeren.video.business.autoretouch

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.v_2

class AutoRetouchConstraintsDefault : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        ConstrainScope.a(scope, scope.c)
        D_2.a_2.a(scope.d, scope.c.b, 0.0f, 6)
        D_2.a_2.a(scope.f, scope.c.d, 0.0f, 6)
        // Differs from the offset variant here: scope.g links with zero margin and a last argument
        // of 6.
        v_2.a_2.a(scope.g, scope.c.e, 0.0f, 6)
    }
}
