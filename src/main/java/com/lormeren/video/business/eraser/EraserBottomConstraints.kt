/*
 * Puts the item 12dp in from the parent's start and 4dp above the anchor's top; the screen body
 * places undo and redo above the bottom panel this way.
 */
package com.lormeren.video.business.eraser

import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

class EraserBottomConstraints(
    val anchorRef: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start, 12.dp)
        scope.bottom.linkTo(anchorRef.top, 4.dp)
    }
}
