/*
 * Places the element between the anchor's end and the parent's end. It matches the parent's full
 * height and uses its content width, which may shrink to fit the horizontal gap.
 */
package com.lormeren.video.business.rmbg

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ChainHeadConstraints(
    private val anchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        end.linkTo(parent.end)
        start.linkTo(anchor.end)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        width = Dimension.preferredWrapContent
        height = Dimension.matchParent
    }
}
