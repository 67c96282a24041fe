/*
 * Pins the element's bottom-start corner 16dp inside the parent's bottom-start corner. Its width
 * and height are left unchanged.
 */
package com.lormeren.video.business.rmbg

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.dp

internal object MarginConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        start.linkTo(parent.start, margin = 16.dp)
        bottom.linkTo(parent.bottom, margin = 16.dp)
    }
}
