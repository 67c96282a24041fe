/*
 * Places an item 11dp below the parent's top and centres it between the parent's start and end
 * edges.
 */
package com.lormeren.video.composable

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import kotlin.Unit

val chainStartConstraint: (ConstrainScope.() -> Unit) = {
    top.linkTo(parent.top, 11.dp)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
}
