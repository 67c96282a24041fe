/*
 * Centres the constrained element on the anchor's bounds on both axes. It sizes the element to its
 * content, but lets it shrink to fit the anchor when the content is larger.
 */
package com.lormeren.video.business.rmbg

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class AlignConstraints(
    private val anchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        linkTo(top = anchor.top, bottom = anchor.bottom)
        linkTo(start = anchor.start, end = anchor.end)
        width = Dimension.preferredWrapContent
        height = Dimension.preferredWrapContent
    }
}
