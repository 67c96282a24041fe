package com.lormeren.video.dialog

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.C_2
import androidx.constraintlayout.compose.Measurer

/**
 * Semantics block that passes each receiver to C_2.a together with this layout's measurer.
 */
class MediaOnlyDialogSemanticsLambda(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        C_2.a(semanticsPropertyReceiver, measurer)
    }
}
