/*
 * A ConstraintLayout constrain block that centres the element between the parent's start and end
 * with zero margins; its only vertical link is from its bottom edge to the supplied anchor.
 */
package com.lormeren.video.business.autoretouch

import androidx.compose.ui.unit.dp

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope

class AnchorTopConstraint(
    private val anchor: ConstraintLayoutBaseScope.HorizontalAnchor,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            val parent = constrain.parent
            constrain.centerHorizontallyTo(parent)
            val start = constrain.start
            start.linkTo(parent.start, 0.0f.dp)
            val end = constrain.end
            end.linkTo(parent.end, 0.0f.dp)
            val bottom = constrain.bottom
            // This block links only the bottom edge, at a fixed -12 dp margin, and leaves top
            // unconstrained.
            bottom.linkTo(anchor, -12f.dp)
        }
    }
}
