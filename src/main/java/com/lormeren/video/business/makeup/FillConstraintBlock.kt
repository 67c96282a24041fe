/*
 * Pins a composable to the parent's start, end and bottom, and stretches its width to fill the
 * space between start and end.
 */
package com.lormeren.video.business.makeup

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object FillConstraintBlock : (ConstrainScope) -> Unit {
	override fun invoke(scope: ConstrainScope) = scope.run {
		start.linkTo(parent.start)
		end.linkTo(parent.end)
		bottom.linkTo(parent.bottom)
		width = Dimension.fillToConstraints
	}
}
