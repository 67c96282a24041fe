/*
 * Constraint block that places a child in the top-end corner of the referenced element, inset 12dp
 * from its end and 10dp from its top.
 */
package com.lormeren.video.business.rmwatermark.video

import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal class ConstrainIconAndLabel(private val refs: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(constraint: ConstrainScope) {
        with(constraint) {
            // The last argument marks which parameters keep their default values.
            end.linkTo(refs.end, 12.dp)
            top.linkTo(refs.top, 10.dp)
        }
    }
}
