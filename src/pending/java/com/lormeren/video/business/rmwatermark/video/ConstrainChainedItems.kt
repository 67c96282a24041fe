package com.lormeren.video.business.rmwatermark.video

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.D_2
import androidx.constraintlayout.compose.b_2
import androidx.constraintlayout.compose.v_2

/**
 * Takes refs so one anchor can point at another item; the other two use c.
 */
internal class ConstrainChainedItems(private val refs: b_2) : Function1<ConstrainScope, Unit> {
    override fun invoke(constraint: ConstrainScope) {
        with(constraint) {
            // The last argument marks which parameters keep their default values.
            D_2.a_2.a(d, c.b, 0f, 6)
            D_2.a_2.a(f, c.d, 0f, 6)
            v_2.a_2.a(g, refs.c, 16f, 4)
        }
    }
}
