/*
 * Stretches an element to fill the vertical gap between two references and the full width of the
 * parent. The upper bound is the bottom of left and the lower bound is the top of right.
 */
package com.lormeren.video.business.rmbg

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp

class ChainConstraints(
    private val left: ConstrainedLayoutReference,
    private val right: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        // Example: if left ends at 100px and right begins at 400px, fillToConstraints gives the
        // element a height of 300px and no margin.
        val leftRef = scope.top
        val leftLinkedRef = left.bottom
        leftRef.linkTo(leftLinkedRef, 0.0f.dp)

        val rightRef = scope.bottom
        val rightLinkedRef = right.top
        rightRef.linkTo(rightLinkedRef, 0.0f.dp)

        // The horizontal links go to the parent, so the width always matches the parent's width.
        val topRef = scope.start
        val topLinkedRef = scope.parent.start
        topRef.linkTo(topLinkedRef, 0.0f.dp)

        val bottomRef = scope.end
        val bottomLinkedRef = scope.parent.end
        bottomRef.linkTo(bottomLinkedRef, 0.0f.dp)
        // Width and height both get Dimension.fillToConstraints, as in FillConstraints.
        Dimension.fillToConstraints.also {
            scope.width = it
        }
        Dimension.fillToConstraints.also {
            scope.height = it
        }
    }
}
