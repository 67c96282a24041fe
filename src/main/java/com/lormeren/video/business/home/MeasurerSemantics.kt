/*
 * Function object used as a semantics block: invoking it sets the receiver's design info provider
 * to the measurer captured at construction, and does nothing more.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.lormeren.video.business.home

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.Measurer

/**
 * [ConstraintLayoutScope] 内 [semantics] 使用的闭包，等价于对 [Measurer] 的捕获。
 */
private class MeasurerSemantics(private val measurer: Measurer) :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
