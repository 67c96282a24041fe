/*
 * A ConstraintLayout constrain block that centres the element horizontally within its parent and
 * sits it on the parent's bottom edge.
 */
package com.lormeren.video.business.autoretouch

import androidx.compose.ui.unit.dp

import androidx.constraintlayout.compose.ConstrainScope

class BottomConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            val parent = constrain.parent
            // centerHorizontallyTo already ties start and end to the parent; the linkTo calls
            // below restate them with explicit 0 dp margins.
            constrain.centerHorizontallyTo(parent)
            val start = constrain.start
            start.linkTo(parent.start, 0.0f.dp)
            val end = constrain.end
            end.linkTo(parent.end, 0.0f.dp)
            val bottom = constrain.bottom
            // Unlike the anchored variants, bottom goes to parent.bottom with no offset.
            bottom.linkTo(parent.bottom, 0.0f.dp)
        }
    }
}
