/*
 * Places a composable in the parent's bottom-end corner, 4 dp in from the end and bottom edges,
 * and leaves its width and height unchanged.
 */
package com.lormeren.video.business.album

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstrainWithMargin : (ConstrainScope) -> Unit {
    override fun invoke(cons: ConstrainScope) {
        with(cons) {
            with(end) { linkTo(parent.end, margin = 4.dp) }
            with(bottom) { linkTo(parent.bottom, margin = 4.dp) }
        }
    }
}
