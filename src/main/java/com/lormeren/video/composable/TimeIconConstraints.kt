/*
 * Pins an element flush to the parent's end with no margin and centres it vertically; the aiChrome
 * time row uses it.
 */
package com.lormeren.video.composable

import androidx.constraintlayout.compose.ConstrainScope

internal object TimeIconConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        val end = scope.end
        val parent = scope.parent
        end.linkTo(parent.end)
        scope.top.linkTo(parent.top)
        scope.bottom.linkTo(parent.bottom)
    }
}
