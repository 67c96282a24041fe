package com.lormeren.video.business.cutout.image

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.r_2
import androidx.constraintlayout.compose.v_2

/**
 * Has the same three zero-margin parent links as TopBarConstraints, but ends with h and d() rather
 * than j and a().
 */
object FooterConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(it: ConstrainScope) {
        val parent = it.c
        D_2.a_2.a(it.d, parent.b, 0.0f, 6)
        D_2.a_2.a(it.f, parent.d, 0.0f, 6)
        v_2.a_2.a(it.g, parent.e, 0.0f, 6)
        it.h(r_2.a_2.d())
    }
}
