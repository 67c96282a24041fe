package com.lormeren.video.business.magic.dialog

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/** The magic alert's top item (page one's message, page two's top picture), centred horizontally at the top of the page. */
object ImagesTopConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constraint: ConstrainScope) {
        val parentRef = constraint.parent
        constraint.linkTo(parentRef.start, parentRef.end)
        constraint.top.linkTo(parentRef.top)
    }
}

/** The magic alert's bottom picture (on both pages), centred horizontally at the bottom of the page. */
object ImagesBottomConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constraint: ConstrainScope) {
        val parentRef = constraint.parent
        constraint.linkTo(parentRef.start, parentRef.end)
        constraint.bottom.linkTo(parentRef.bottom)
    }
}

/** Page one of the magic alert: the icon, centred horizontally right above the 118-high bottom picture. */
object MessageIconConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constraint: ConstrainScope) {
        val parentRef = constraint.parent
        constraint.linkTo(parentRef.start, parentRef.end)
        constraint.bottom.linkTo(parentRef.bottom, margin = 118.dp)
    }
}
