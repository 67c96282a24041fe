/*
 * Pins a view between two references: vertically aligned with startAnchor, horizontally spanning
 * the gap from startAnchor's end to endAnchor's start with 10dp on each side.
 */
package com.lormeren.video.business.task

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class AnchoredConstraintBlock(
    private val startAnchor: ConstrainedLayoutReference,
    private val endAnchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        val start = startAnchor
        scope.start.linkTo(start.end, 10.dp)
        scope.top.linkTo(start.top)
        scope.bottom.linkTo(start.bottom)
        scope.end.linkTo(endAnchor.start, 10.dp)
        // Width stretches to fill that gap.
        scope.width = androidx.constraintlayout.compose.Dimension.fillToConstraints
    }
}
