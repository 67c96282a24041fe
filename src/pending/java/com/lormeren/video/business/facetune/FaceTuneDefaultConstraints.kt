package com.lormeren.video.business.facetune

import androidx.constraintlayout.compose.ConstrainScope

// Pins the element's anchors to the parent.
object FaceTuneDefaultConstraints : (ConstrainScope) -> Unit {
    /**
     * Only these three anchors are linked to the parent.
     */
    override fun invoke(scope: ConstrainScope) {
        scope.g.linkTo(scope.parent.e)
        scope.d.linkTo(scope.parent.b)
        scope.f.linkTo(scope.parent.d)
    }
}
