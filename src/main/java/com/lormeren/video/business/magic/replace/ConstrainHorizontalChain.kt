/*
 * Constraint block that pins the element 16dp below its parent's top and places its end 8dp before
 * the start of another, so it sits on another's start side.
 */
package com.lormeren.video.business.magic.replace

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainHorizontalChain(val another: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top, 16.0F.dp)
        scope.end.linkTo(another.start, 8.0F.dp)
    }
}
