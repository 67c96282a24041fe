/*
 * Constraint block that centres a child horizontally in the parent and rests its bottom 16dp above
 * the top of the reference passed in, stacking it above that element.
 */
package com.lormeren.video.business.rmwatermark.video

import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal class ConstrainChainedItems(private val refs: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(constraint: ConstrainScope) {
        with(constraint) {
            // The last argument marks which parameters keep their default values.
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // refs is fixed at construction; a different anchor needs a new instance.
            bottom.linkTo(refs.top, 16.dp)
        }
    }
}
