package com.lormeren.video.business.eraser

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.v_2

val EraserChainConstraints: (ConstrainScope) -> Unit = { scope ->
    ConstrainScope.a(scope, scope.c)
    v_2.a_2.a(scope.g, scope.c.e, 0f, 6)
}
