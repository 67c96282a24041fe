/*
 * Fills the horizontal gap between startRef's end and endRef's start, at the parent's full height.
 * For example, if startRef ends at 40px and endRef starts at 300px, the element is 260px wide.
 */
package com.lormeren.video.business.rmbg

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class PairConstraints(
    private val startRef: ConstrainedLayoutReference,
    private val endRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        start.linkTo(startRef.end)
        end.linkTo(endRef.start)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        width = Dimension.fillToConstraints
        height = Dimension.fillToConstraints
    }
}
