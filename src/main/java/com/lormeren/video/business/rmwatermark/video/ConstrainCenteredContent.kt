/*
 * Constraint block for ConstraintLayout that spans a child across the parent's full width and pins
 * it 16dp above the parent's bottom edge at a fixed 68dp height.
 */
package com.lormeren.video.business.rmwatermark.video

import androidx.constraintlayout.compose.Dimension
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object ConstrainCenteredContent : Function1<ConstrainScope, Unit> {
    override fun invoke(constraint: ConstrainScope) {
        with(constraint) {
            // The last argument marks which parameters keep their default values.
            linkTo(start = parent.start, end = parent.end)
            bottom.linkTo(parent.bottom, 16.dp)
            // fillToConstraints makes the width follow the start and end links above, so it
            // stretches edge to edge.
            width = Dimension.fillToConstraints
            height = Dimension.value(68.dp)
        }

    }
}
