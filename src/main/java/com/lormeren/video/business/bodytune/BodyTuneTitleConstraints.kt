/*
 * Pins start and end to the parent with no margin and places the top 6.0 dp below the parent's
 * top.
 */
package com.lormeren.video.business.bodytune

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.dp

object BodyTuneTitleConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        val start = scope.start
        val parent = scope.parent
        start.linkTo(parent.start, 0.0.dp)
        scope.end.linkTo(parent.end, 0.0.dp)
        scope.top.linkTo(parent.top, 6.0.dp)
    }
}
