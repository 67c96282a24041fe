package com.lormeren.video.business.magic.background

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * The view spans the parent horizontally and vertically fills from the reference's bottom to the
 * parent's bottom.
 */
class ConstrainToReference(val reference: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.centerHorizontallyTo(scope.parent)
        scope.linkTo(reference.bottom, scope.parent.bottom)
        scope.width = Dimension.fillToConstraints
        scope.height = Dimension.fillToConstraints
    }
}
