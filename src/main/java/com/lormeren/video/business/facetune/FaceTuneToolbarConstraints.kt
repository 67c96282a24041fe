/*
 * Sizes an element to fill the parent's full width and the height from the parent's top down to an
 * anchor element's top.
 */
package com.lormeren.video.business.facetune

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.lormeren.video.composable.ToolBarType

class FaceTuneToolbarConstraints(
    private val anchorRef: ConstrainedLayoutReference,
    private val toolBarType: ToolBarType,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = scope.run {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(parent.top)
        // ToolBarType.BOTH keeps a 44 dp gap above the anchor; any other type touches it.
        bottom.linkTo(anchorRef.top, if (toolBarType == ToolBarType.BOTH) 44.dp else 0.dp)
        width = Dimension.fillToConstraints
        height = Dimension.fillToConstraints
    }
}
