/*
 * Constraint block that aligns a composable's end with a reference's end and places its bottom
 * 22dp above the reference's top.
 */
package com.lormeren.video.composable

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ReferenceAnchorConstraint(val reference: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(mod: ConstrainScope): Unit = with(mod) {
        end.linkTo(reference.end)
        bottom.linkTo(reference.top, 22.dp)
    }
}
