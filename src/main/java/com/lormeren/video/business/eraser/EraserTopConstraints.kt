/*
 * Makes the item fill the area from the parent's top down to the anchor's top, across the parent's
 * width.
 */
package com.lormeren.video.business.eraser

import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstrainScope

class EraserTopConstraints(val anchorRef: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(anchorRef.top)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        // Without filling to constraints, the item would keep its own size, centered between the
        // links.
        scope.width = Dimension.fillToConstraints
        scope.height = Dimension.fillToConstraints
    }
}
