package com.lormeren.video.business.rmwatermark.video

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.r_2
import androidx.constraintlayout.compose.v_2

/**
 * Needs no refs, so a single shared object serves every caller.
 */
internal object ConstrainCenteredContent : Function1<ConstrainScope, Unit> {
    override fun invoke(constraint: ConstrainScope) {
        with(constraint) {
            // The last argument marks which parameters keep their default values.
            ConstrainScope.g(this, c.b, c.d, 112)
            // Same 16 gap that ConstrainChainedItems uses for its refs.c link.
            v_2.a_2.a(g, c.e, 16f, 4)
            j(r_2.a_2.a())
            h(r_2.a_2.f(68))
        }

    }
}
