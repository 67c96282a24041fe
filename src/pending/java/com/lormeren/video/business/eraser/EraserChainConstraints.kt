package com.lormeren.video.business.eraser

import androidx.constraintlayout.compose.ConstrainScope

val EraserChainConstraints: (ConstrainScope) -> Unit = { scope ->
    ConstrainScope.a(scope, scope.c)
    scope.bottom.linkTo(scope.parent.bottom)
}
