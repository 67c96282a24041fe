/*
 * Builds a ConstraintLayout constraint block that centers an element horizontally in its parent
 * and stretches it vertically between two anchors, each picked by its own flag. The instance is
 * passed where a ConstrainScope lambda is expected, so the layout calls invoke while it resolves
 * constraints.
 */
package com.lormeren.video.composable

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

class ConditionalConstraintBlock(
    val useFirstTarget: Boolean,
    val firstTarget: ConstraintLayoutBaseScope.HorizontalAnchor,
    val secondTarget: ConstraintLayoutBaseScope.HorizontalAnchor,
    val useEndTarget: Boolean,
    val trueTarget: ConstraintLayoutBaseScope.HorizontalAnchor,
    val falseTarget: ConstraintLayoutBaseScope.HorizontalAnchor
) : (ConstrainScope) -> Unit {
    override operator fun invoke(scope: ConstrainScope) {
        scope.run {
            centerHorizontallyTo(parent, bias = 0.5f)

            if (useFirstTarget) {
                top.linkTo(firstTarget)
            } else {
                top.linkTo(secondTarget)
            }

            if (useEndTarget) {
                bottom.linkTo(trueTarget)
            } else {
                bottom.linkTo(falseTarget)
            }

            // fillToConstraints makes the height span exactly from the chosen top anchor to the
            // chosen bottom anchor, rather than only positioning wrapped content.
            height = Dimension.fillToConstraints
        }
    }
}
