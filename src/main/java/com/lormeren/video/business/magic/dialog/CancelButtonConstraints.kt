/*
 * Places a cancel button relative to the given background reference: its end edge lines up with
 * the background's end, and its bottom sits 8.dp above the background's top.
 */
package com.lormeren.video.business.magic.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp

/**
 * 结束边与 [background] 的结束边对齐，底部位于其顶部上方 8.dp
 */
class CancelButtonConstraints(
    val background: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constraint: ConstrainScope) {
        constraint.end.linkTo(background.end)
        constraint.bottom.linkTo(background.top, margin = 8.dp)
    }
}
