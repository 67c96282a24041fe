/*
 * Supplies constrainAs blocks as reusable function objects that stretch a view across the parent's
 * full width and set its vertical placement and height, either centered in the parent or hung from
 * the top.
 */
package com.lormeren.video.business.editor.cover

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

class CoverConstraints(val centerVertically: Boolean, val fillAvailableHeightWhenCentered: Boolean) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            if (centerVertically) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            } else {
                // With no bottom link, the view hangs from the top, below a 44dp margin plus
                // CoverDimens.topBarOffset.
                top.linkTo(parent.top, margin = 44.dp + CoverDimens.topBarOffset)
            }
            width = Dimension.fillToConstraints
            // The height fills the parent only when both flags are true; otherwise it is 53% of
            // the parent's height.
            height = if (centerVertically && fillAvailableHeightWhenCentered) {
                Dimension.fillToConstraints
            } else {
                Dimension.percent(0.53f)
            }
        }
    }
}

/**
 * ConstraintLayout 中 constrainAs 使用的约束块。
 * (The same links with the top margin and the height share given by the caller.)
 */
class CoverMarginConstraints(
    val margin: Float,
    val size: Float
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        val parent = scope.parent
        scope.top.linkTo(parent.top, margin.dp)
        scope.start.linkTo(parent.start, 0.0f.dp)
        scope.end.linkTo(parent.end, 0.0f.dp)
        scope.width = Dimension.fillToConstraints
        scope.height = Dimension.percent(size)
    }
}
