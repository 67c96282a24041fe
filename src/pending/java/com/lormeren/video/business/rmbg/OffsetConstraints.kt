package com.lormeren.video.business.rmbg

import Q.d_2
import Q.p_2
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.r_2

class OffsetConstraints(
    private val density: d_2,
    private val sizePx: MutableState<p_2>
) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        scope.b(scope.c)

        // The packed size holds the width in the high 32 bits and the height in the low 32 bits
        val width = (sizePx.value.a shr 32).toInt()
        scope.j(r_2.a_2.f(density.B(width)))

        // The height is masked, not shifted. A packed 0x00000064_00000032 gives width 100 and
        // height 50.
        scope.h(
            r_2.a_2.f(density.B((sizePx.value.a and 0xFFFFFFFFL).toInt()))
        )
    }
}
