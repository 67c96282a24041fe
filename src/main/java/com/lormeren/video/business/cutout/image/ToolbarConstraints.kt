/*
 * Puts an item at the parent's end with its bottom on the anchor's top, with no margins; the
 * compare icon adds its own padding.
 */
package com.lormeren.video.business.cutout.image

import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstrainScope

class ToolbarConstraints(
    val anchors: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(it: ConstrainScope) {
        it.bottom.linkTo(anchors.top)
        it.end.linkTo(it.parent.end)
    }
}
