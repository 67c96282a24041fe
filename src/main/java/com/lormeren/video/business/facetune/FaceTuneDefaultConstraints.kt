/*
 * Links bottom, start and end to the parent and leaves top free, so a wrap-sized element sits
 * horizontally centered at the parent's bottom.
 */
package com.lormeren.video.business.facetune

import androidx.constraintlayout.compose.ConstrainScope

// Pins the element's anchors to the parent.
object FaceTuneDefaultConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(scope.parent.bottom)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
    }
}
