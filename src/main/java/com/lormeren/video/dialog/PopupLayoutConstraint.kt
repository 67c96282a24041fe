package com.lormeren.video.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Constrain block that links the top edge of the constrained element to the
 * bottom edge of [crossRef].
 */
internal class PopupLayoutConstraint(
    private val crossRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Only the top edge is linked; horizontal placement and size are left to the layout's
        // defaults.
        scope.top.linkTo(crossRef.bottom)
    }
}
