package com.lormeren.video.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp

// 80% of the parent's width, wrapped height, centered in the parent
val CenteredConstraints: ConstrainScope.() -> Unit = {
    width = Dimension.percent(0.8f)
    height = Dimension.wrapContent

    start.linkTo(anchor = parent.start, margin = 0.dp)
    top.linkTo(anchor = parent.top, margin = 0.dp)
    end.linkTo(anchor = parent.end, margin = 0.dp)
    bottom.linkTo(anchor = parent.bottom, margin = 0.dp)
}
