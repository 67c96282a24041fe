/*
 * Semantics block for the dialog's constraint layout: invoking it on a receiver sets
 * designInfoProvider to the held Measurer. The suppressions let this file reach internal
 * constraintlayout members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.lormeren.video.dialog

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class AlertDialogViewInlinedConstraintLayout1(
    private val `$measurer`: Measurer
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(`$this$semantics`: SemanticsPropertyReceiver) {
        `$this$semantics`.designInfoProvider = `$measurer`
    }
}
