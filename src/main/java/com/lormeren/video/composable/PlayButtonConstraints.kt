/*
 * Constraint block for the play button: its start sits playInset from the parent's start, and
 * linking top and bottom to the parent centres it vertically.
 */
package com.lormeren.video.composable

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope

internal class PlayButtonConstraints(
    private val playInset: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        val start = scope.start
        val parent = scope.parent
        start.linkTo(parent.start, playInset)
        scope.top.linkTo(parent.top)
        scope.bottom.linkTo(parent.bottom)
    }
}
