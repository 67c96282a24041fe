/*
 * Places the element after endAnchor's end and before startAnchor's start, and centres it
 * vertically in the parent. Its width and height are left unchanged.
 */
package com.lormeren.video.business.rmbg

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class StartEndConstraints(
    private val startAnchor: ConstrainedLayoutReference,
    private val endAnchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        end.linkTo(startAnchor.start)
        start.linkTo(endAnchor.end)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
    }
}
