/*
 * A constraint block that links all four edges of a child to its parent and keeps its wrapped
 * size, so ConstraintLayout centres the child both horizontally and vertically.
 */
package com.lormeren.video.business.rmwatermark.video

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object ToolbarConstraintBlock : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        val parentRef = scope.parent
        scope.start.linkTo(parentRef.start)
        scope.end.linkTo(parentRef.end)
        scope.top.linkTo(parentRef.top)
        scope.bottom.linkTo(parentRef.bottom)
        scope.width = Dimension.wrapContent
        scope.height = Dimension.wrapContent
    }
}
