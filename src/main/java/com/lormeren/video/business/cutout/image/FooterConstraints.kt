/*
 * Docks a layout item to the bottom of its parent, spanning from start to end, with its height set
 * by its content; the cutout screen's bottom panel uses it.
 */
package com.lormeren.video.business.cutout.image

import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstrainScope

object FooterConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(it: ConstrainScope) {
        val parent = it.parent
        it.start.linkTo(parent.start)
        it.end.linkTo(parent.end)
        it.bottom.linkTo(parent.bottom)
        it.height = Dimension.wrapContent
    }
}
