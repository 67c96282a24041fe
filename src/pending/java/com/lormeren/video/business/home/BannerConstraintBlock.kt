package com.lormeren.video.business.home

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.D_2

internal class BannerConstraintBlock(
    private val anchor: ConstraintLayoutBaseScope.c_2,
    private val variant: Int,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Both links to anchor use a zero margin.
        D_2.a_2.a(scope.d, anchor, 0.0F, 6)
        D_2.a_2.a(scope.f, anchor, 0.0F, 6)
        // Variant 0 passes 0.3308 and any other variant passes 0.2585. The Indicator and Subtitle
        // blocks use variants 1 and 2.
        scope.c(scope.c, if (variant == 0) 0.3308F else 0.2585F)
    }
}
