/*
 * Anchors an element near the parent's top-end corner, 11.dp down from the top and 17.dp in from
 * the end. Its start and bottom stay unlinked.
 */
package com.lormeren.video.business.magic.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.dp

/** 距根容器顶部 11.dp，结束边距根容器结束边 17.dp */
object LoadingMessageConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constraint: ConstrainScope) {
        val parentRef = constraint.parent
        constraint.top.linkTo(parentRef.top, 11.dp)
        constraint.end.linkTo(parentRef.end, 17.dp)
    }
}
