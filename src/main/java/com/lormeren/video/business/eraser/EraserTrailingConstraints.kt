/*
 * Puts the item 8dp above the anchor's top edge and 16dp in from the parent's end edge, leaving
 * its size to its content.
 */
package com.lormeren.video.business.eraser

import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

class EraserTrailingConstraints(
    val anchorRef: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(anchorRef.top, 8.dp)
        scope.end.linkTo(scope.parent.end, 16.dp)
    }
}
