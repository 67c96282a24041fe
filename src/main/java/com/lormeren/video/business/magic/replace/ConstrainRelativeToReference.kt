/*
 * Constraint block that spans the element horizontally between the parent's start and the start of
 * left, and vertically from the parent's top to its bottom. Because both dimensions use
 * fillToConstraints, the element fills that whole space instead of keeping its wrapped size.
 */
package com.lormeren.video.business.magic.replace

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ConstrainRelativeToReference(val left: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.linkTo(scope.parent.start, left.start)
        val startAnchor = scope.top
        val parent = scope.parent
        startAnchor.linkTo(parent.top)
        scope.bottom.linkTo(parent.bottom)
        scope.width = Dimension.fillToConstraints
        scope.height = Dimension.fillToConstraints
    }
}
