/*
 * Places an element directly above reference, its bottom linked to reference's top with no margin;
 * its width fills whatever horizontal constraints apply and its height wraps its content.
 */
package com.lormeren.video.business.magic.background

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ConstrainedRefLinker(val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.bottom
            .linkTo(
                reference.top
            )
        constrain.width = Dimension.fillToConstraints
        constrain.height = Dimension.wrapContent
    }
}
