package com.lormeren.video.business.makeup

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.r_2

object FillConstraintBlock : (ConstrainScope) -> Unit {
	override fun invoke(scope: ConstrainScope) = scope.run {
		d.a(c.b)
		f.a(c.d)
		// Unlike the other blocks, this link has no margin.
		g.a(c.e)
		j(r_2.a_2.a())
	}
}
