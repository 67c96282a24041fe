/*
 * Centres the element on the anchor, horizontally first and then vertically. It sizes the element
 * to its content, but lets it shrink to fit the anchor's bounds.
 */
package com.lormeren.video.business.rmbg

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class AnchorConstraints(
    private val anchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        linkTo(start = anchor.start, end = anchor.end)
        linkTo(top = anchor.top, bottom = anchor.bottom)
        width = Dimension.preferredWrapContent
        height = Dimension.preferredWrapContent
    }
}
