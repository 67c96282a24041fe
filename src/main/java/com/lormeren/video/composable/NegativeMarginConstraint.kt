/*
 * Attaches an item to the bottom-end corner of checkIcon. The negative margin pushes it 4dp past
 * both of the icon's edges, so it overhangs the corner instead of sitting inside it.
 */
package com.lormeren.video.composable

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import kotlin.Unit

class NegativeMarginConstraint(val checkIcon: ConstrainedLayoutReference) : (
    ConstrainScope
) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            val negativeMargin = (-4).dp
            bottom.linkTo(checkIcon.bottom, negativeMargin)
            end.linkTo(checkIcon.end, negativeMargin)
        }
    }
}
