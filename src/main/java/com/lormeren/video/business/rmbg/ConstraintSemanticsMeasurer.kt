/*
 * A callable semantics block: when applied to a semantics receiver, it sets the wrapped Measurer
 * as that node's designInfoProvider. The suppressions let it reach the library's internal
 * property.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.lormeren.video.business.rmbg

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.Measurer

class ConstraintSemanticsMeasurer(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.designInfoProvider = measurer
    }

}
