/*
 * Centers an element horizontally between the parent's start and end, with its top 23.dp below the
 * parent's top. Its bottom is left unlinked.
 */
package com.lormeren.video.business.magic.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.dp

/** 水平居中，顶部距根容器顶部 23.dp */
object LoadingIconConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constraint: ConstrainScope) {
        val parentRef = constraint.parent
        constraint.linkTo(parentRef.start, parentRef.end)
        constraint.top.linkTo(parentRef.top, 23.dp)
    }
}
