/*
 * Centres an element vertically and pins its end 16dp from the parent's end; the toolbar places
 * the compare icon with it.
 */
package com.lormeren.video.composable

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object RedoConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        val top = scope.top
        val parent = scope.parent
        top.linkTo(parent.top)
        scope.bottom.linkTo(parent.bottom)
        scope.end.linkTo(parent.end, 16.dp)
    }
}
