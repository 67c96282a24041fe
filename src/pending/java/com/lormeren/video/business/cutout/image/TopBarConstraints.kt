package com.lormeren.video.business.cutout.image

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.r_2
import androidx.constraintlayout.compose.v_2

object TopBarConstraints : Function1<ConstrainScope, Unit> {
    /**
     * Has the same three zero-margin links as FooterConstraints. Only the final setter differs: j
     * with a() here.
     */
    override fun invoke(topBar: ConstrainScope) {
        val parent = topBar.c
        D_2.a_2.a(topBar.d, parent.b, 0.0f, 6)
        D_2.a_2.a(topBar.f, parent.d, 0.0f, 6)
        v_2.a_2.a(topBar.g, parent.e, 0.0f, 6)
        topBar.j(r_2.a_2.a())
    }
}
