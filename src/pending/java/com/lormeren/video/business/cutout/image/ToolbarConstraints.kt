package com.lormeren.video.business.cutout.image

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.v_2

class ToolbarConstraints(
    val anchors: androidx.constraintlayout.compose.b_2,
) : Function1<ConstrainScope, Unit> {
    /**
     * Only two edges are tied here, one to anchors.c and one to the parent, both with zero margin.
     */
    override fun invoke(it: ConstrainScope) {
        v_2.a_2.a(it.g, anchors.c, 0.0f, 6)
        D_2.a_2.a(it.f, it.c.d, 0.0f, 6)
    }
}
