/*
 * Anchors a composable to the parent's bottom and stretches it across the parent's width, while
 * its height follows its own content.
 */
package com.lormeren.video.business.rmbg

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

private object ProgressConstraintBlock : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) = with(constrain) {
        bottom.linkTo(parent.bottom)
        centerHorizontallyTo(parent)
        width = Dimension.fillToConstraints
        height = Dimension.wrapContent
    }
}
