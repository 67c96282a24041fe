/*
 * Centers a composable horizontally between the parent's start and end and sets its top below the
 * parent's top by a margin. Its width wraps its content and its height is fixed at 36dp.
 */
package com.lormeren.video.business.editor.cover

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class ProgressLabelConstraints(val bias: Dp) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // Despite its name, bias is applied as a top margin in Dp, not as a fractional
            // ConstraintLayout bias.
            top.linkTo(parent.top, bias)
            width = Dimension.wrapContent
            height = Dimension.value(36.dp)
        }
    }
}
