package com.lormeren.video.business.whacky

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * Holds no state, so one instance can be reused; it only passes the receiver to q_2.r with 0.
 */
class SemanticsBlock : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        androidx.compose.ui.semantics.q_2.r(semantics, 0)
    }
}
