/*
 * Pins an element to the parent's bottom and centers it horizontally between the parent's start
 * and end.
 */
package com.lormeren.video.business.makeup

import androidx.constraintlayout.compose.ConstrainScope

internal object MakeupCenterConstraints: (ConstrainScope) -> Unit by ({ scope: ConstrainScope ->

  val parent = scope.parent

  scope.bottom.linkTo(parent.bottom)
  scope.start.linkTo(parent.start)
  scope.end.linkTo(parent.end)})
