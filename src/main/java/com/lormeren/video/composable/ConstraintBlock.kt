/*
 * Constraint block that centers an element horizontally, links its top to the given anchor and its
 * bottom to the reference element's bottom, then stretches its height across that span.
 */
package com.lormeren.video.composable

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

class ConstraintBlock(
    val referenceBox: ConstrainedLayoutReference,
    val anchor: ConstraintLayoutBaseScope.HorizontalAnchor
) : (ConstrainScope) -> Unit {
    override operator fun invoke(scope: ConstrainScope) {
        scope.run {
            centerHorizontallyTo(parent, bias = 0.5f)
            top.linkTo(anchor)
            // The negative margin lets the bottom extend 16dp past the reference's bottom edge.
            bottom.linkTo(referenceBox.bottom, margin = -16.dp)
            height = Dimension.fillToConstraints
        }
    }
}
