/*
 * Constraint block that centres a composable vertically in the parent and stretches it
 * horizontally from a reference's start to a vertical anchor.
 */
package com.lormeren.video.composable

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class AnchorPairConstraint(val reference: ConstrainedLayoutReference, val anchor: ConstraintLayoutBaseScope.VerticalAnchor) :
    (ConstrainScope) -> Unit {
    override fun invoke(mod: ConstrainScope): Unit = with(mod) {
        centerVerticallyTo(parent, 0.5f)
        // The negative margin pushes the start 16dp before the reference's start rather than after
        // it.
        start.linkTo(reference.start, (-16.0f).dp)
        end.linkTo(anchor)
        // fillToConstraints makes the width span exactly the gap between the start and end links.
        width = Dimension.fillToConstraints
    }
}
