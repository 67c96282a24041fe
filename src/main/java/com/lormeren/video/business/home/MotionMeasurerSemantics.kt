@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
@file:OptIn(ExperimentalMotionApi::class)

package com.lormeren.video.business.home

import androidx.constraintlayout.compose.ExperimentalMotionApi

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.MotionMeasurer

/**
 * [ConstraintLayoutScope] 内 [semantics] 使用的闭包，等价于对 [MotionMeasurer] 的捕获。
 */
private class MotionMeasurerSemantics(private val measurer: MotionMeasurer) :
    (SemanticsPropertyReceiver) -> Unit {
    /**
     * Only sets the captured measurer as the receiver's design info provider.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
