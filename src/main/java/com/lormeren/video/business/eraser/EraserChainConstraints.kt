/*
 * Horizontally centers the item on its parent and rests its bottom on the parent's bottom.
 */
package com.lormeren.video.business.eraser

import androidx.constraintlayout.compose.ConstrainScope

val EraserChainConstraints: (ConstrainScope) -> Unit = { scope ->
    scope.centerHorizontallyTo(scope.parent)
    scope.bottom.linkTo(scope.parent.bottom)
}
