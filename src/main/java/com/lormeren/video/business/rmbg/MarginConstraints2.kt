/*
 * Stateless singleton that sets the element 16dp below the parent's top and 16dp in from the
 * parent's end, placing it in that corner without setting its size.
 */
package com.lormeren.video.business.rmbg

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.dp

object MarginConstraints2 : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        val spacing = scope.top
        val containerLeft = scope.parent.top
        spacing.linkTo(containerLeft, 16.0f.dp)

        val spacing2 = scope.end
        val containerTop = scope.parent.end
        spacing2.linkTo(containerTop, 16.0f.dp)
    }
}
