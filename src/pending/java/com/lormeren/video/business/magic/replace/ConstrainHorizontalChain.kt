package com.lormeren.video.business.magic.replace

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.b_2

class ConstrainHorizontalChain(val another: b_2) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Margin 16 from the parent's b on d, and margin 8 from another.c on g.
        androidx.constraintlayout.compose.D_2.a_2.a(scope.d, scope.c.b, 16.0F, 4)
        androidx.constraintlayout.compose.v_2.a_2.a(scope.g, another.c, 8.0F, 4)
    }
}
