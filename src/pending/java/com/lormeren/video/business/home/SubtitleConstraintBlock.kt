package com.lormeren.video.business.home

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.D_2

internal class SubtitleConstraintBlock(
    private val anchor: ConstraintLayoutBaseScope.c_2,
    private val variant: Int,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        D_2.a_2.a(scope.d, anchor, 0.0F, 6)
        D_2.a_2.a(scope.f, anchor, 0.0F, 6)
        // Only variant 2 passes 0.3308, matching Banner's variant 0 and Indicator's variant 1.
        scope.c(scope.c, if (variant == 2) 0.3308F else 0.2585F)
    }
}
