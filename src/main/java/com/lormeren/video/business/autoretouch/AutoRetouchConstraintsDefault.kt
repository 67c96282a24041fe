package com.lormeren.video.business.autoretouch

import androidx.compose.ui.unit.dp

import androidx.constraintlayout.compose.ConstrainScope

class AutoRetouchConstraintsDefault : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerHorizontallyTo(scope.parent)
        scope.start.linkTo(scope.parent.start, 0.0f.dp)
        scope.end.linkTo(scope.parent.end, 0.0f.dp)
        // Differs from the offset variant here: scope.bottom links with zero margin and a last argument
        // of 6.
        scope.bottom.linkTo(scope.parent.bottom, 0.0f.dp)
    }
}
