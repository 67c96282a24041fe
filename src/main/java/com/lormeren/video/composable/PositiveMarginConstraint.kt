/*
 * Pins an item to the parent's top-end corner, inset 3dp from the top and end edges.
 */
package com.lormeren.video.composable

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import kotlin.Unit

val positiveMarginConstraint: (ConstrainScope.() -> Unit) = {
    val dp = 3.dp
    top.linkTo(parent.top, dp)
    end.linkTo(parent.end, dp)
}
