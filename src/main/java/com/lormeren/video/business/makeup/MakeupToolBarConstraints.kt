/*
 * Stretches an element across the parent's width, from the parent's top down to a bottom anchor on
 * refs, and fills the space between its links.
 */
package com.lormeren.video.business.makeup

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.lormeren.video.composable.ToolBarType

internal class MakeupToolBarConstraints(
  private val refs: ConstrainedLayoutReference,
  private val toolBarType: ToolBarType
): (ConstrainScope) -> Unit by ({ scope: ConstrainScope ->

  val parent = scope.parent

  scope.start.linkTo(parent.start)
  scope.end.linkTo(parent.end)
  scope.top.linkTo(parent.top)

  // The bottom anchor depends on which tool bars are shown
  when (toolBarType) {

    // Only BOTH anchors to the reference's top, with a negative margin; every other type links to
    // the reference's bottom with 12 dp.
    ToolBarType.BOTH  ->  scope.bottom.linkTo(refs.top, margin = (-44).dp)

    else              ->  scope.bottom.linkTo(refs.bottom, margin = 12.dp)

  }

  scope.width = Dimension.fillToConstraints
  scope.height = Dimension.fillToConstraints
})
