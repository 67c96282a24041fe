/*
 * Fills a semantics block by storing the given MotionMeasurer as the design-info provider. The
 * suppressions allow use of the library's non-public designInfoProvider and MotionMeasurer types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
@file:OptIn(ExperimentalMotionApi::class)

package com.lormeren.video.business.autoretouch

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.ExperimentalMotionApi
import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.MotionMeasurer

/**
 * Lambda to set MotionLayout semantics
 */
class MotionSemanticsLambdaAlt(
    private val measurer: MotionMeasurer
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // A later write in the same block replaces this value.
        semantics.designInfoProvider = measurer
    }
}
