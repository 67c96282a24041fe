/*
 * Constraint block that starts a composable 15dp after a given vertical anchor and centres it
 * vertically in the parent at the midpoint.
 */
package com.lormeren.video.composable

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.compose.ui.unit.dp

class AnchorOffsetConstraint(val anchor: ConstraintLayoutBaseScope.VerticalAnchor) :
    (ConstrainScope) -> Unit {
    override fun invoke(mod: ConstrainScope): Unit = with(mod) {
        start.linkTo(anchor, 15.0f.dp)
        centerVerticallyTo(parent, 0.5f)
    }
}
