package com.lormeren.video.business.makeup

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

class ParentConstraintBlock(private val anchorRef: androidx.constraintlayout.compose.b_2) : (ConstrainScope) -> Unit {
	override fun invoke(scope: ConstrainScope) = scope.run {
		d.a(c.b)
		f.a(c.d)
		// This link uses a negative 12 dp margin against anchorRef.
		g.a(anchorRef.c, (-12).dp)
	}
}
