package com.lormeren.video.business.save

import androidx.constraintlayout.compose.ConstrainScope

object SaveScreenConstraints : (ConstrainScope) -> Unit {
    /**
     * Three links, all targeting anchors of the parent: start, top and bottom.
     */
    override fun invoke(constrain: ConstrainScope) {
        constrain.start.linkTo(constrain.parent.start)
        constrain.top.linkTo(constrain.parent.top)
        constrain.bottom.linkTo(constrain.parent.bottom)
    }
}
