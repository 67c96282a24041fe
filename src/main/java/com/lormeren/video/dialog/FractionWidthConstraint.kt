/*
 * Makes a composable 70% as wide as its parent and wraps its height. Its start and end are linked
 * to the parent's, which centres it horizontally.
 */
package com.lormeren.video.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object FractionWidthConstraint : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.width = Dimension.percent(0.7f)
        constrainScope.height = Dimension.wrapContent
        constrainScope.start.linkTo(
            constrainScope.parent.start
        )
        constrainScope.end.linkTo(
            constrainScope.parent.end
        )
    }

}
