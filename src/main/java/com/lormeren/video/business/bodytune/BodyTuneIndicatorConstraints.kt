/*
 * Centers an item horizontally in the parent and hangs its bottom from the top of the referenced
 * bar, not from the parent.
 */
package com.lormeren.video.business.bodytune

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * barRef must come from the same ConstraintLayout as the item being constrained.
 */
class BodyTuneIndicatorConstraints(val barRef: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        val start = scope.start
        val parent = scope.parent
        start.linkTo(parent.start, 0.0.dp)
        scope.end.linkTo(parent.end, 0.0.dp)
        scope.bottom.linkTo(barRef.top, -12.0.dp)
    }
}
