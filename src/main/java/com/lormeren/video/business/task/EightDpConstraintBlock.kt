/*
 * Anchors a view to its parent's start, top and bottom with 8dp margins, leaving its end and width
 * unconstrained.
 */
package com.lormeren.video.business.task

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object EightDpConstraintBlock : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        val parent = scope.parent
        scope.start.linkTo(parent.start, 8.dp)
        scope.top.linkTo(parent.top, 8.dp)
        scope.bottom.linkTo(parent.bottom, 8.dp)
    }
}
