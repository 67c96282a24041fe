/*
 * Makes an element span the parent's width less 40.dp on each side, while its height follows its
 * content. Its top and bottom are linked to the parent, so a shorter element is centered
 * vertically.
 */
package com.lormeren.video.business.magic.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp

/** 左右距根容器各 40.dp，上下贴齐根容器 */
object LoadingRootConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constraint: ConstrainScope) {
        // fillToConstraints takes the width from the start and end links below, so a 360.dp parent
        // gives 360 − 40 − 40 = 280.dp.
        constraint.width = Dimension.fillToConstraints
        constraint.height = Dimension.wrapContent

        val parentRef = constraint.parent
        constraint.start.linkTo(parentRef.start, 40.dp)
        constraint.end.linkTo(parentRef.end, 40.dp)
        constraint.top.linkTo(parentRef.top)
        constraint.bottom.linkTo(parentRef.bottom)
    }
}
