/*
 * Pins the item to the parent's bottom and stretches it across the parent's full width between
 * start and end.
 */
package com.lormeren.video.business.eraser

import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.ConstrainScope

val EraserStartConstraints: (ConstrainScope) -> Unit = { scope ->
    scope.start.linkTo(scope.parent.start)
    scope.end.linkTo(scope.parent.end)
    scope.bottom.linkTo(scope.parent.bottom)
    scope.width = Dimension.fillToConstraints
}
