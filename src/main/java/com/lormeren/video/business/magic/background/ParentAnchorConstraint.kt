/*
 * Constraint block that pins the constrained element's bottom edge to its parent's bottom.
 */
package com.lormeren.video.business.magic.background

import androidx.constraintlayout.compose.ConstrainScope

object ParentAnchorConstraint : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
