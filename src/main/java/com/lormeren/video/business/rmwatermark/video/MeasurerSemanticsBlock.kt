/*
 * Hands a ConstraintLayout Measurer to Compose semantics, so the layout's design information can
 * be read from the semantics tree.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.lormeren.video.business.rmwatermark.video

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class MeasurerSemanticsBlock(private val measurer: Measurer) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // Each call writes the same measurer held since construction.
        semantics.designInfoProvider = measurer
    }
}
