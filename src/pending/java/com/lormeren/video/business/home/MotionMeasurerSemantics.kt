@file:OptIn(ExperimentalMotionApi::class)

package com.lormeren.video.business.home

import androidx.constraintlayout.compose.ExperimentalMotionApi

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.C_2
import androidx.constraintlayout.compose.MotionMeasurer

/**
 * [ConstraintLayoutScope] 内 [semantics] 使用的闭包，等价于对 [MotionMeasurer] 的捕获。
 */
private class MotionMeasurerSemantics(private val measurer: MotionMeasurer) :
    (SemanticsPropertyReceiver) -> Unit {
    /**
     * Only forwards the receiver and the captured measurer to C_2.a; adds nothing itself.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        C_2.a(semantics, measurer)
    }
}
