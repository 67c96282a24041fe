package com.lormeren.video.business.facetune

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Links the bottom, start and end of a layout to its parent.
 */
object ConstrainBottomAnchorsLambda : Function1<ConstrainScope, Unit> {

    /**
     * Pinned to the parent's bottom with no top link. The layout keeps its own height and extends
     * upward from the bottom edge.
     */
    override fun invoke(constrainScope: ConstrainScope): Unit {
        // Bottom to parent bottom
        constrainScope.bottom.linkTo(
            constrainScope.parent.bottom
        )

        // Start to parent start
        constrainScope.start.linkTo(
            constrainScope.parent.start
        )

        // End to parent end
        constrainScope.end.linkTo(
            constrainScope.parent.end
        )
    }
}
