package com.lormeren.video.business.magic.background

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer

/**
 * Semantics block that hands every receiver on together with the measurer fixed at construction.
 */
class MagicBackgroundScreenViewSemantics(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        androidx.constraintlayout.compose.C_2.a(receiver, measurer)
    }
}
