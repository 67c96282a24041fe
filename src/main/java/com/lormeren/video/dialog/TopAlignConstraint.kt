package com.lormeren.video.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

/**
 * This links only end and bottom, leaving start and top unconstrained.
 */
class TopAlignConstraint(val anchor: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) = with(p1) {
        // end-aligned with the anchor, sitting 8dp above its top edge
        end.linkTo(anchor = anchor.end)
        bottom.linkTo(anchor = anchor.top, margin = 8.dp)
    }
}
