/*
 * Builds the ConstraintLayout rules for the retouch screen's five layers. The string ids must
 * match the layout ids on the laid-out composables exactly as written, including "bottomConver"
 * and "pageConver". A fixed guideline separates the render area above from the tool area below.
 * The page and tips layers are centred at the top.
 */
package com.lormeren.video.business.autoretouch

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import com.lormeren.video.composable.ToolBarType

internal fun autoRetouchActionConstraintSet(toolBarType: ToolBarType) = ConstraintSet {
    val tipsCover = createRefFor("tipsCover")
    val renderCover = createRefFor("renderCover")
    val toolCover = createRefFor("toolCover")

    val bottomCover = createRefFor("bottomConver")
    val pageCover = createRefFor("pageConver")

    // The tool layer's top sits on this guideline, and the render layer ends at the tool layer's
    // top. So this 155dp offset sets how tall the render area is.
    val guideline = createGuidelineFromTop(155.dp)

    constrain(toolCover) {
        top.linkTo(guideline)
    }

    constrain(renderCover) {
        top.linkTo(parent.top, margin = 0.dp)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        // Binding to toolCover.top rather than the guideline keeps the render area's bottom tied
        // to wherever the tool layer is placed.
        bottom.linkTo(toolCover.top)

        width = Dimension.fillToConstraints
        height = Dimension.fillToConstraints
    }

    constrain(bottomCover) {
        bottom.linkTo(parent.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)

        width = Dimension.fillToConstraints
        height = Dimension.fillToConstraints
    }

    constrain(pageCover) {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
        end.linkTo(parent.end)

        // wrapContent with both sides linked centres the layer horizontally at its own measured
        // size.
        width = Dimension.wrapContent
        height = Dimension.wrapContent
    }

    constrain(tipsCover) {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
        end.linkTo(parent.end)

        width = Dimension.wrapContent
        height = Dimension.wrapContent
    }

}
