package com.lormeren.video.business.facetune

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Links the start, end and top of a layout to its parent.
 */
object ConstrainAnchorsLambda : Function1<ConstrainScope, Unit> {
    /**
     * There is no bottom link, so the vertical position comes from the top alone and the height
     * from the content.
     */
    override fun invoke(constrainScope: ConstrainScope): Unit {
        // Start to parent start
        constrainScope.start.linkTo(constrainScope.parent.start)
        // End to parent end
        constrainScope.end.linkTo(constrainScope.parent.end)
        // Top to parent top
        constrainScope.top.linkTo(constrainScope.parent.top)
    }
}
