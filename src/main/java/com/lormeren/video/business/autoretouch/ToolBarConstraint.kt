/*
 * A ConstraintLayout constrain block for a toolbar. It centres the element, links start, end and
 * top to the parent with zero margins, and picks its bottom link from the anchors reference
 * according to toolBarType.
 */
package com.lormeren.video.business.autoretouch

import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp

import androidx.constraintlayout.compose.ConstrainScope

import com.lormeren.video.composable.ToolBarType

class ToolBarConstraint(
    private val anchors: ConstrainedLayoutReference,
    private val toolBarType: ToolBarType,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            val parent = constrain.parent
            val bottom = constrain.bottom
            constrain.centerHorizontallyTo(parent)
            val left = start
            left.linkTo(parent.start, 0.0f.dp)
            val end = constrain.end
            end.linkTo(parent.end, 0.0f.dp)
            val top = constrain.top
            top.linkTo(parent.top, 0.0f.dp)
            // Only ToolBarType.BOTH ties bottom to anchors.top with -44f. Every other type uses
            // anchors.bottom with 12f, so any new type falls into the else branch.
            if (toolBarType == ToolBarType.BOTH) {
                bottom.linkTo(anchors.top, -44f.dp)
            } else {
                val anchorBottom = anchors.bottom
                bottom.linkTo(anchorBottom, 12f.dp)
            }
            // With both top and bottom linked, fillToConstraints makes the height span the space
            // between those two links instead of following the content's own height.
            height = Dimension.fillToConstraints
        }
    }
}
