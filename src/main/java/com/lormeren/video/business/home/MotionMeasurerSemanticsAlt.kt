/*
 * Motion variant of the semantics block: each invocation assigns the captured MotionMeasurer as
 * the receiver's design info provider, with no other effect; the file-level OptIn is needed
 * because MotionMeasurer belongs to the experimental motion API.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
@file:OptIn(ExperimentalMotionApi::class)

package com.lormeren.video.business.home

import androidx.constraintlayout.compose.ExperimentalMotionApi

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.MotionMeasurer

/**
 * [semantics] 使用的闭包，负责 `semantics.designInfoProvider = measurer` 对 [MotionMeasurer] 的使用。
 */
private class MotionMeasurerSemanticsAlt(private val measurer: MotionMeasurer) :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
