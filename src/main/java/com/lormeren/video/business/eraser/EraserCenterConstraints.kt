/*
 * Keeps the item on the parent's bottom edge, horizontally centered because both its start and end
 * link to the parent.
 */
package com.lormeren.video.business.eraser

import androidx.constraintlayout.compose.ConstrainScope

val EraserCenterConstraints: (ConstrainScope) -> Unit = { scope ->
    scope.start.linkTo(scope.parent.start)
    scope.end.linkTo(scope.parent.end)
    scope.bottom.linkTo(scope.parent.bottom)
}
