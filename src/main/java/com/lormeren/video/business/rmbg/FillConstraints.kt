/*
 * Stateless singleton that pins all four edges of an element to its parent with zero margin.
 * Because both dimensions fill the constraints, the element takes exactly the parent's size, and
 * the one instance can be shared by any number of layouts.
 */
package com.lormeren.video.business.rmbg

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp

object FillConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        // The local names do not match the edges: these four links cover top, bottom, start and
        // end in that order.
        val leftToParent = scope.top
        val startAnchor = scope.parent.top
        leftToParent.linkTo(startAnchor, 0.0f.dp)

        val rightToParent = scope.bottom
        val endAnchor = scope.parent.bottom
        rightToParent.linkTo(endAnchor, 0.0f.dp)

        val topToParent = scope.start
        val topAnchor = scope.parent.start
        topToParent.linkTo(topAnchor, 0.0f.dp)

        val bottomToParent = scope.end
        val bottomAnchor = scope.parent.end
        bottomToParent.linkTo(bottomAnchor, 0.0f.dp)

        // Width and height both use Dimension.fillToConstraints. BottomConstraints uses c() for height instead.
        val widthRef = Dimension.fillToConstraints
        scope.width = widthRef

        val heightRef = Dimension.fillToConstraints
        scope.height = heightRef
    }
}
