/*
 * Assigns the ConstraintLayout Measurer to the designInfoProvider semantics property of the
 * receiver it is given, so the layout's design information is exposed through that node's
 * semantics.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.lormeren.video.business.enhance.video

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class VideoEnhanceScreenViewMeasurerLambda(private val measurer: Measurer) : (
    SemanticsPropertyReceiver
) -> Unit {
    override fun invoke(semanticsReceiver: SemanticsPropertyReceiver) {
        semanticsReceiver.designInfoProvider = measurer
    }
}
