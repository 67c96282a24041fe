/*
 * Stretches a composable over its whole parent. All four edges are linked to the parent's edges,
 * and the composable fills the space those constraints span.
 */
package com.lormeren.video.business.album

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object ConstrainToChainEdges : (ConstrainScope) -> Unit {
    override fun invoke(cons: ConstrainScope) {
        with(cons) {
            with(start) { linkTo(parent.start) }
            with(end) { linkTo(parent.end) }
            with(top) { linkTo(parent.top) }
            with(bottom) { linkTo(parent.bottom) }
            // fillToConstraints makes the width and height equal the span between the links above,
            // which here is the parent's full size.
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
        }
    }
}
