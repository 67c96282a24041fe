package com.lormeren.video.business.save

import androidx.constraintlayout.compose.ConstrainScope

object SaveScreenConstraints : (ConstrainScope) -> Unit {
    /**
     * Three links, all targeting anchors of the same reference c.
     */
    override fun invoke(constrain: ConstrainScope) {
        constrain.g.linkTo(constrain.c.e)
        constrain.d.linkTo(constrain.c.b)
        constrain.f.linkTo(constrain.c.d)
    }
}
