/*
 * Fills the parent completely. The four edges link to the parent's matching edges, and
 * fillToConstraints sizes the composable to the span between them, so it takes the parent's full
 * width and height.
 */
package com.lormeren.video.business.album

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object ConstrainToParentBox : (ConstrainScope) -> Unit {
    override fun invoke(cons: ConstrainScope) {
        with(cons) {
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
            with(start) { linkTo(parent.start) }
            with(end) { linkTo(parent.end) }
            with(top) { linkTo(parent.top) }
            with(bottom) { linkTo(parent.bottom) }
        }
    }
}
