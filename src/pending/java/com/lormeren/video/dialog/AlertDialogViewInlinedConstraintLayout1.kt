package com.lormeren.video.dialog

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer

/**
 * Keeps the measurer so each semantics call can pass it along with the receiver.
 */
class AlertDialogViewInlinedConstraintLayout1(
    private val `$measurer`: Measurer
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(`$this$semantics`: SemanticsPropertyReceiver) {
        androidx.constraintlayout.compose.C_2.a(`$this$semantics`, `$measurer`)
    }
}
