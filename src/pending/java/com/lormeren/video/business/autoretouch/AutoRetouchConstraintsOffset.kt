package com.lormeren.video.business.autoretouch

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.v_2

class AutoRetouchConstraintsOffset : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        ConstrainScope.a(scope, scope.c)
        D_2.a_2.a(scope.d, scope.c.b, 0.0f, 6)
        D_2.a_2.a(scope.f, scope.c.d, 0.0f, 6)
        // This is the only non-zero margin and the only call passing 4 rather than 6.
        v_2.a_2.a(scope.e, scope.c.e, -155f, 4)
    }
}
