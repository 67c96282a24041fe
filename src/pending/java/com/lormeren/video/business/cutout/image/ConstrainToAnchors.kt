package com.lormeren.video.business.cutout.image

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.r_2
import androidx.constraintlayout.compose.v_2

class ConstrainToAnchors(
    val anchors: androidx.constraintlayout.compose.b_2,
) : Function1<ConstrainScope, Unit> {
    /**
     * Ties four edges with zero margin: three to the parent and one to anchors.c. The same
     * r_2.a_2.a() value then goes through both j and h.
     */
    override fun invoke(it: ConstrainScope) {
        val parent = it.c
        v_2.a_2.a(it.e, parent.c, 0.0f, 6)
        v_2.a_2.a(it.g, anchors.c, 0.0f, 6)
        D_2.a_2.a(it.d, parent.b, 0.0f, 6)
        D_2.a_2.a(it.f, parent.d, 0.0f, 6)
        it.j(r_2.a_2.a())
        it.h(r_2.a_2.a())
    }
}
