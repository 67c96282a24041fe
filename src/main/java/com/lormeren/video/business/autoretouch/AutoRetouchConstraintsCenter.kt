/*
 * Pins a Compose constraint element to its parent's start, end and top edges with zero margins and
 * leaves the bottom free.
 */
package com.lormeren.video.business.autoretouch

import androidx.compose.ui.unit.dp

import androidx.constraintlayout.compose.ConstrainScope

class AutoRetouchConstraintsCenter : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start, 0.0f.dp)
        scope.end.linkTo(scope.parent.end, 0.0f.dp)
        scope.top.linkTo(scope.parent.top, 0.0f.dp)
    }
}
