@file:OptIn(ExperimentalMotionApi::class)

package com.lormeren.video.business.home

import androidx.constraintlayout.compose.ExperimentalMotionApi

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.C_2
import androidx.constraintlayout.compose.MotionMeasurer

/**
 * [semantics] 使用的闭包，负责 `C_2.a(semantics, measurer)` 对 [MotionMeasurer] 的使用。
 */
private class MotionMeasurerSemanticsAlt(private val measurer: MotionMeasurer) :
    (SemanticsPropertyReceiver) -> Unit {
    /**
     * Same forwarding as MotionMeasurerSemantics, with identical behavior.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        C_2.a(semantics, measurer)
    }
}
