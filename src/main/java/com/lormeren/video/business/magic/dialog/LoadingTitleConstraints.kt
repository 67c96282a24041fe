/*
 * Centers an element horizontally and keeps its top 26.dp below the parent's top, with no bottom
 * link.
 */
package com.lormeren.video.business.magic.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.dp

/** 水平居中，顶部与根容器顶部保持 26.dp 间距 */
object LoadingTitleConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constraint: ConstrainScope) {
        val parentRef = constraint.parent
        constraint.linkTo(parentRef.start, parentRef.end)
        constraint.top.linkTo(parentRef.top, 26.dp)
    }
}
