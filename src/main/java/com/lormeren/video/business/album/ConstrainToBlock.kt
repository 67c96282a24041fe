/*
 * Makes a composable exactly cover another layout reference. Its four edges link to the block's
 * matching edges, and fillToConstraints sizes it to the span between those links.
 */
package com.lormeren.video.business.album

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ConstrainToBlock(private val block: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(cons: ConstrainScope) {
        with(cons) {
            width = Dimension.fillToConstraints
            height = Dimension.fillToConstraints
            with(start) { linkTo(block.start) }
            // Both horizontal links are needed because fillToConstraints takes its width from the
            // span between them.
            with(end) { linkTo(block.end) }
            with(top) { linkTo(block.top) }
            with(bottom) { linkTo(block.bottom) }
        }
    }
}
