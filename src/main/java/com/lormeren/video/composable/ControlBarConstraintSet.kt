/*
 * Positions four composables, matched by the layout ids "leftImage", "rightImage", "motionBg" and
 * "seekBar", against vertical guidelines at fixed fractions of the parent width. The side images
 * fill the strips outside the 0.186 and 0.814 lines. The background runs from the 0.186 line to
 * the right edge. The two constructor flags choose both the seek bar's span and whether it is
 * shown.
 */
package com.lormeren.video.composable

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintSetScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility

private class ControlBarConstraintSet(
    private val hasLeft: Boolean,
    private val hasRight: Boolean,
) : Function1<ConstraintSetScope, Unit> {
    override fun invoke(constraints: ConstraintSetScope): Unit = with(constraints) {
        val leftImage = createRefFor("leftImage")
        val rightImage = createRefFor("rightImage")
        val motionBg = createRefFor("motionBg")
        val seekBar = createRefFor("seekBar")
        // On a parent 1000 px wide these guidelines fall at 186, 814, 67 and 933 px, so the pairs
        // 186/814 and 67/933 each sit the same distance from opposite edges.
        val center = createGuidelineFromStart(0.186f)
        val maxLeft = createGuidelineFromStart(0.814f)
        val seekLeftGuideline = createGuidelineFromStart(0.067f)
        val seekRightGuideline = createGuidelineFromStart(0.933f)

        constrain(leftImage) {
            start.linkTo(parent.start)
            end.linkTo(center, margin = 0.dp)
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }

        constrain(rightImage) {
            start.linkTo(maxLeft, margin = 0.dp)
            end.linkTo(parent.end, margin = 0.dp)
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }

        constrain(motionBg) {
            start.linkTo(center, margin = 0.dp)
            end.linkTo(rightImage.end, margin = 0.dp)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            width = Dimension.fillToConstraints
            height = Dimension.percent(0.608f)
        }

        constrain(seekBar) {
            // When both flags are set this first branch is taken, so a visible bar always spans
            // from the 0.186 line to the 0.933 line; the other two branches only place a bar that
            // the visibility rule below hides.
            if (hasLeft) {
                start.linkTo(center)
                end.linkTo(seekRightGuideline, 0.dp)
            } else if (hasRight) {
                start.linkTo(seekLeftGuideline, 0.dp)
                end.linkTo(maxLeft)
            } else {
                start.linkTo(seekLeftGuideline, 0.dp)
                end.linkTo(seekRightGuideline, 0.dp)
            }
            visibility = if (hasLeft && hasRight) {
                Visibility.Visible
            } else {
                Visibility.Gone
            }
        }
    }
}
