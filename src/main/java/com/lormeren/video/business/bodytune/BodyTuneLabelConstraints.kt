package com.lormeren.video.business.bodytune

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.dp

/**
 * Three links to the parent, all with zero margin. Unlike the title and bar constraints, nothing
 * here links scope.top with a 6.0 margin.
 */
object BodyTuneLabelConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        val top = scope.bottom
        val parent = scope.parent
        top.linkTo(parent.bottom, 0.0.dp)
        scope.start.linkTo(parent.start, 0.0.dp)
        scope.end.linkTo(parent.end, 0.0.dp)
    }
}
