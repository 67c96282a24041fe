package com.lormeren.video.business.enhance.video

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer

/**
 * Holds the measurer so each semantics invocation passes that same instance on.
 */
class VideoEnhanceScreenViewMeasurerLambda(private val measurer: Measurer) : (
    SemanticsPropertyReceiver
) -> Unit {
    override fun invoke(semanticsReceiver: SemanticsPropertyReceiver) {
        androidx.constraintlayout.compose.C_2.a(semanticsReceiver, measurer)
    }
}
