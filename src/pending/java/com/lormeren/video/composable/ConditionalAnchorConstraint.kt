package com.lormeren.video.composable

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.r_2

/**
 * Each flag picks one anchor from its pair, so the other anchor of that pair has no effect on this
 * call.
 */
class ConditionalAnchorConstraint(
    val useStartAnchor: Boolean,
    val startAnchor: ConstraintLayoutBaseScope.c_2,
    val altStartAnchor: ConstraintLayoutBaseScope.c_2,
    val useBottomAnchor: Boolean,
    val bottomAnchor: ConstraintLayoutBaseScope.c_2,
    val defaultBottomAnchor: ConstraintLayoutBaseScope.c_2,
) : (ConstrainScope) -> Unit {
    override fun invoke(mod: ConstrainScope): Unit = with(mod) {
        c(c, 0.5f)
        // When useStartAnchor is false, altStartAnchor is used; both branches pass a zero offset.
        if (useStartAnchor) D_2.a_2.a(
            d, startAnchor, 0.0f, 6
        ) else D_2.a_2.a(d, altStartAnchor, 0.0f, 6)
        // When useBottomAnchor is false, defaultBottomAnchor is used.
        if (useBottomAnchor) D_2.a_2.a(
            f, bottomAnchor, 0.0f, 6
        ) else D_2.a_2.a(f, defaultBottomAnchor, 0.0f, 6)
        j(r_2.a_2.a())
    }
}
