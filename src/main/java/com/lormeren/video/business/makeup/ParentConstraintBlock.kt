/*
 * Centres a composable horizontally in the parent and links its bottom to the anchor's top with a
 * margin of -12 dp.
 */
package com.lormeren.video.business.makeup

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

class ParentConstraintBlock(private val anchorRef: androidx.constraintlayout.compose.ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
	override fun invoke(scope: ConstrainScope) = scope.run {
		start.linkTo(parent.start)
		end.linkTo(parent.end)
		bottom.linkTo(anchorRef.top, (-12).dp)
	}
}
