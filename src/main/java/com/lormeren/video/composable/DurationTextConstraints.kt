/*
 * Constraint block for the duration text: pinned 16dp from the parent's end, and centred
 * vertically by linking top and bottom to the parent.
 */
package com.lormeren.video.composable

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object DurationTextConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        val end = scope.end
        val parent = scope.parent
        end.linkTo(parent.end, 16.dp)
        scope.top.linkTo(parent.top)
        scope.bottom.linkTo(parent.bottom)
    }
}
