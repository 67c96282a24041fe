/*
 * Constraint block that links the element's end edge to its parent's end edge, with no margin.
 */
package com.lormeren.video.business.magic.replace

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainTopToParent : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(scope.parent.end)
    }
}
