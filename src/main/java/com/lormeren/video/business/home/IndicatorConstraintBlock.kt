/*
 * Constrain block that centers an element horizontally on a vertical anchor and places it
 * vertically in the parent at one of two biases.
 */
package com.lormeren.video.business.home

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.compose.ui.unit.dp

internal class IndicatorConstraintBlock(
    private val anchor: ConstraintLayoutBaseScope.VerticalAnchor,
    private val variant: Int,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(anchor, 0.dp)
        scope.end.linkTo(anchor, 0.dp)
        // Variant 1 gives bias 0.3308 and any other value gives 0.2585, the same pair the banner
        // and subtitle blocks use on variants 0 and 2.
        scope.centerVerticallyTo(scope.parent, if (variant == 1) 0.3308F else 0.2585F)
    }
}
