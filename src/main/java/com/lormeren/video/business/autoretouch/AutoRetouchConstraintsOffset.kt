/*
 * Centers an element horizontally in its parent and links its top to the parent's bottom with a
 * negative 155 dp margin.
 */
package com.lormeren.video.business.autoretouch

import androidx.compose.ui.unit.dp

import androidx.constraintlayout.compose.ConstrainScope

class AutoRetouchConstraintsOffset : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.centerHorizontallyTo(scope.parent)
        scope.start.linkTo(scope.parent.start, 0.0f.dp)
        scope.end.linkTo(scope.parent.end, 0.0f.dp)
        scope.top.linkTo(scope.parent.bottom, -155f.dp)
    }
}
