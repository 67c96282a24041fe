package com.lormeren.video.composable

import Q.d_2
import Q.g_2
import Q.l_2
import Q.m_2
import androidx.compose.runtime.U0_2

/**
 * Reads offsetState on every call, so the result tracks its current value. The second component is
 * always 0.
 */
class OffsetFromStateLambda(val offsetState: U0_2<g_2>) :
    (d_2) -> l_2 {
    override fun invoke(density: d_2): l_2 = with(density) {
        l_2(m_2.a(v0(offsetState.value.a), 0))
    }
}
