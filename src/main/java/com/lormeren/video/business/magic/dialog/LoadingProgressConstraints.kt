/*
 * Applies the same placement as LoadingButtonConstraints. The element is centered horizontally,
 * with its bottom edge 20.dp above the parent's bottom.
 */
package com.lormeren.video.business.magic.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.dp

/** 水平居中，距根容器底部 20.dp */
object LoadingProgressConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constraint: ConstrainScope) {
        val parentRef = constraint.parent
        constraint.linkTo(parentRef.start, parentRef.end)
        constraint.bottom.linkTo(parentRef.bottom, 20.dp)
    }
}
