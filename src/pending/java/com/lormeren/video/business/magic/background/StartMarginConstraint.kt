package com.lormeren.video.business.magic.background

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.r_2
import kotlin.math.max

class StartMarginConstraint(val offset: Float) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        constrain.g(constrain.c.b, constrain.c.d)
        // offset is clamped to at least 0F, so -12F passes 0F and 30F passes 30F unchanged.
        constrain.f(constrain.c.c, constrain.c.e, max(offset, 0F))
        constrain.j(r_2.a_2.a())
        constrain.h(r_2.a_2.d())
    }
}
