/*
 * Pins an element 16dp from the parent's start and centres it vertically; the toolbar places the
 * undo/redo row with it.
 */
package com.lormeren.video.composable

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object UndoConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        val top = scope.top
        val parent = scope.parent
        top.linkTo(parent.top)
        scope.bottom.linkTo(parent.bottom)
        scope.start.linkTo(parent.start, 16.dp)
    }
}
