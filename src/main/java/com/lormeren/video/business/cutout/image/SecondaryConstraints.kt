/*
 * Places an item 16 dp in from the parent's start and 8 dp above the anchor's top, with its size
 * set by its content; the undo and redo controls sit this way above the panel.
 */
package com.lormeren.video.business.cutout.image

import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

class SecondaryConstraints(
    val anchors: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(secondary: ConstrainScope) {
        secondary.start.linkTo(secondary.parent.start, 16.dp)
        secondary.bottom.linkTo(anchors.top, 8.dp)
    }
}
