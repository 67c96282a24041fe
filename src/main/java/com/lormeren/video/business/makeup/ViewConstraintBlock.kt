/*
 * Centres a composable horizontally in the parent and places its top 6 dp below the parent's top.
 */
package com.lormeren.video.business.makeup

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ViewConstraintBlock : (ConstrainScope) -> Unit {
	override fun invoke(scope: ConstrainScope) = scope.run {
		start.linkTo(parent.start)
		end.linkTo(parent.end)
		top.linkTo(parent.top, 6.dp)
	}
}
