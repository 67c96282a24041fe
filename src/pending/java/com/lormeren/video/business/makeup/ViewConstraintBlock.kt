package com.lormeren.video.business.makeup

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ViewConstraintBlock : (ConstrainScope) -> Unit {
	override fun invoke(scope: ConstrainScope) = scope.run {
		d.a(c.b)
		f.a(c.d)
		// The first two links match ParentConstraintBlock; this one has 6 dp.
		e.a(c.c, 6.dp)
	}
}
