/*
 * Pins an item to the bottom of its parent and stretches its width between the parent's start and
 * end, with its height set by its content.
 */
package com.lormeren.video.business.cutout.image

import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstrainScope

object TopBarConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(topBar: ConstrainScope) {
        val parent = topBar.parent
        topBar.start.linkTo(parent.start)
        topBar.end.linkTo(parent.end)
        topBar.bottom.linkTo(parent.bottom)
        topBar.width = Dimension.fillToConstraints
    }
}
