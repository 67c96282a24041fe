package com.lormeren.video.business.home

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.C_2
import androidx.constraintlayout.compose.Measurer

/**
 * [semantics] 使用的闭包，负责 `C_2.a(semantics, measurer)` 对 [Measurer] 的使用。
 */
private class MeasurerSemanticsAlt(private val measurer: Measurer) :
    (SemanticsPropertyReceiver) -> Unit {
    /**
     * Identical in behavior to MeasurerSemantics.
     */
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        C_2.a(semantics, measurer)
    }
}
