package com.lormeren.video.business.magic.background

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * The view spans the parent horizontally and sits between the reference's bottom and the parent's
 * bottom at its own height, which the parent wraps.
 */
class ConstrainToReference(val reference: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.centerHorizontallyTo(scope.parent)
        scope.linkTo(reference.bottom, scope.parent.bottom)
        scope.width = Dimension.fillToConstraints
        scope.height = Dimension.wrapContent
    }
}
