/*
 * Makes a layout item fill the area from the parent's top down to the top of a given anchor,
 * across the parent's full width. The cutout screen uses it to fit the canvas above the bottom
 * panel, so the canvas shrinks when the panel grows.
 */
package com.lormeren.video.business.cutout.image

import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstrainScope

class ConstrainToAnchors(
    val anchors: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(it: ConstrainScope) {
        val parent = it.parent
        it.top.linkTo(parent.top)
        it.bottom.linkTo(anchors.top)
        it.start.linkTo(parent.start)
        it.end.linkTo(parent.end)
        it.width = Dimension.fillToConstraints
        it.height = Dimension.fillToConstraints
    }
}
