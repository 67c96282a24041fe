/*
 * Writes the held Measurer into a semantics receiver as its designInfoProvider.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.lormeren.video.business.rmwatermark.video

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * Implementing Function1 directly lets an instance be passed anywhere a SemanticsPropertyReceiver
 * lambda is expected.
 */
class NestedMeasurerSemanticsBlock(private val measurer: Measurer) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
