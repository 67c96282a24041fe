package com.lormeren.video.business.facetune

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Spans a layout across its parent and places its top 44dp above the bottom of [ids].
 */
class ConstrainBelowLambda(
    val ids: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    /**
     * The negative margin moves the top upward. If ids ends at 500dp, this top sits at 456dp and
     * overlaps the last 44dp of ids.
     */
    override fun invoke(scope: ConstrainScope): Unit {
        // Start to parent start
        scope.start.linkTo(scope.parent.start)

        // End to parent end
        scope.end.linkTo(scope.parent.end)

        // Top overlaps the bottom of the referenced layout by 44dp
        scope.top.linkTo(ids.bottom, margin = (-44).dp)
    }
}
