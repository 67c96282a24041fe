/*
 * Sets the given ConstraintLayout Measurer as the design-info provider in a node's semantics each
 * time this semantics block runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.lormeren.video.business.magic.background

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class BottomInNonEditingModeSemantics(private val measurer: Measurer) :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Replaces any provider already set on this receiver.
        receiver.designInfoProvider = measurer
    }
}
