/*
 * Lays out an element as a full-width strip in the band that runs from the bottom of bottomAnchor
 * down to the bottom of the parent. Height is wrapContent with both vertical edges linked, so
 * ConstraintLayout places the element inside that band by its vertical bias.
 */
package com.lormeren.video.business.rmbg

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp

class BottomConstraints(
    private val bottomAnchor: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        // The local names do not match the edges: this pins the element's bottom, not its start,
        // to the parent's bottom.
        val start = scope.bottom
        val startRef = scope.parent.bottom
        start.linkTo(startRef, 0.0f.dp)

        // The element's top follows the bottom of bottomAnchor, so moving or resizing that
        // reference moves the upper edge of the band.
        val end = scope.top
        val endRef = bottomAnchor.bottom
        end.linkTo(endRef, 0.0f.dp)

        val top = scope.start
        val topRef = scope.parent.start
        top.linkTo(topRef, 0.0f.dp)

        val bottom = scope.end
        val bottomRef = scope.parent.end
        bottom.linkTo(bottomRef, 0.0f.dp)

        val widthRef = Dimension.fillToConstraints
        scope.width = widthRef

        // Height uses Dimension.wrapContent while width uses d(). The other constraint blocks here use d()
        // for both.
        val heightRef = Dimension.wrapContent
        scope.height = heightRef
    }
}
