package com.lormeren.video.business.autoretouch

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.C_2
import androidx.constraintlayout.compose.MotionMeasurer

/**
 * Lambda to set MotionLayout semantics
 */
class MotionSemanticsLambda(
    private val measurer: MotionMeasurer
) : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Compose calls this with each semantics receiver, and every call passes the one measurer
     * given at construction.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        C_2.a(semantics, measurer)
    }
}
