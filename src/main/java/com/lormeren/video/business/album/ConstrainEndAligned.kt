/*
 * Sizes a composable to its content and pins its end and top edges to the parent's, which places
 * it in the parent's top-end corner.
 */
package com.lormeren.video.business.album

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object ConstrainEndAligned : (ConstrainScope) -> Unit {
    override fun invoke(cons: ConstrainScope) {
        with(cons) {
            width = Dimension.wrapContent
            height = Dimension.wrapContent
            with(end) { linkTo(parent.end) }
            with(top) { linkTo(parent.top) }
        }
    }
}
