package com.lormeren.video.composable

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/** Links to the parent on all sides, with a 40dp margin at the top and bottom. */
object TabConstraints : (ConstrainScope) -> Unit {
  override fun invoke(scope: ConstrainScope) = with(scope) {
    width = Dimension.fillToConstraints
    height = Dimension.wrapContent
    // The same margin applies at the top and the bottom. Start and end take no margin.
    val margin = 40.dp
    top.linkTo(parent.top, margin)
    bottom.linkTo(parent.bottom, margin)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
  }
}
