/*
 * Builds the same five-layer ConstraintLayout as the action-mode set, but with a 92dp guideline,
 * so the render area above the tool layer is shorter. The tips layer sits 20dp below the top. The
 * page layer's top margin depends on the media ratio passed in.
 */
package com.lormeren.video.business.autoretouch

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import com.lormeren.video.composable.ToolBarType

internal fun getNewConstraintSet(ratio: Float, toolBarType: ToolBarType) = ConstraintSet {
    val tipsCover = createRefFor("tipsCover")
    val renderCover = createRefFor("renderCover")
    val toolCover = createRefFor("toolCover")

    val bottomCover = createRefFor("bottomConver")
    val pageCover = createRefFor("pageConver")

    // The render layer ends at the tool layer's top, which sits here. So the render area is 92dp
    // tall.
    val guideline = createGuidelineFromTop(92.dp)

    constrain(toolCover) {
        top.linkTo(guideline)
    }

    constrain(renderCover) {
        top.linkTo(parent.top, margin = 0.dp)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        bottom.linkTo(toolCover.top)

        width = Dimension.fillToConstraints
        height = Dimension.fillToConstraints
    }

    constrain(bottomCover) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        bottom.linkTo(parent.bottom)
        width = Dimension.fillToConstraints
        height = Dimension.fillToConstraints
    }

    constrain(pageCover) {
        // A ratio of 0.75 gives the page layer a 10dp top margin. A ratio of 0.5 leaves it flush
        // with the top, as does exactly 0.55, since the test is strict.
        if (ratio > 0.55) {
            top.linkTo(parent.top, margin = 10.dp)
        } else {
            top.linkTo(parent.top)
        }
        start.linkTo(parent.start)
        end.linkTo(parent.end)

        width = Dimension.wrapContent
        height = Dimension.wrapContent
    }

    constrain(tipsCover) {
        // The fixed 20dp margin keeps the tips below the top edge whatever the ratio.
        top.linkTo(parent.top, margin = 20.dp)
        start.linkTo(parent.start)
        end.linkTo(parent.end)

        width = Dimension.wrapContent
        height = Dimension.wrapContent
    }

}
