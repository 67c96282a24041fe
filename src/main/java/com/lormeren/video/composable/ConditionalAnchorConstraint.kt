/*
 * Constraint block that centres a composable vertically and fills the width between two anchors,
 * each picked from a pair by a Boolean flag.
 */
package com.lormeren.video.composable

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

class ConditionalAnchorConstraint(
    val useStartAnchor: Boolean,
    val startAnchor: ConstraintLayoutBaseScope.VerticalAnchor,
    val altStartAnchor: ConstraintLayoutBaseScope.VerticalAnchor,
    val useBottomAnchor: Boolean,
    val bottomAnchor: ConstraintLayoutBaseScope.VerticalAnchor,
    val defaultBottomAnchor: ConstraintLayoutBaseScope.VerticalAnchor,
) : (ConstrainScope) -> Unit {
    override fun invoke(mod: ConstrainScope): Unit = with(mod) {
        centerVerticallyTo(parent, 0.5f)
        // True links the start to startAnchor and false links it to altStartAnchor.
        if (useStartAnchor) start.linkTo(
            startAnchor
        ) else start.linkTo(altStartAnchor)
        // The end edge is linked to bottomAnchor when useBottomAnchor is true and to
        // defaultBottomAnchor otherwise, even though both are vertical anchors.
        if (useBottomAnchor) end.linkTo(
            bottomAnchor
        ) else end.linkTo(defaultBottomAnchor)
        width = Dimension.fillToConstraints
    }
}
