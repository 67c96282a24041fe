/*
 * Stretches an element across the parent's width and centers it vertically between the parent's
 * top and bottom, using offset as a top margin in dp.
 */
package com.lormeren.video.business.magic.background

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.Dimension
import kotlin.math.max

class StartMarginConstraint(val offset: Float) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.linkTo(constrain.parent.start, constrain.parent.end)
        // Clamped at zero: -12f gives 0.dp and 20f gives 20.dp.
        constrain.linkTo(constrain.parent.top, constrain.parent.bottom, max(offset, 0F).dp)
        constrain.width = Dimension.fillToConstraints
        constrain.height = Dimension.wrapContent
    }
}
