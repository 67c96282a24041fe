package com.lormeren.video.business.magic.dialog

import androidx.constraintlayout.compose.ConstrainScope

/** Page two of the magic alert: the top picture, centred horizontally at the top of the page. */
object ImagesTopConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constraint: ConstrainScope) {
        val parentRef = constraint.parent
        constraint.linkTo(parentRef.start, parentRef.end)
        constraint.top.linkTo(parentRef.top)
    }
}

/** Page two of the magic alert: the bottom picture, centred horizontally at the bottom of the page. */
object ImagesBottomConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constraint: ConstrainScope) {
        val parentRef = constraint.parent
        constraint.linkTo(parentRef.start, parentRef.end)
        constraint.bottom.linkTo(parentRef.bottom)
    }
}
