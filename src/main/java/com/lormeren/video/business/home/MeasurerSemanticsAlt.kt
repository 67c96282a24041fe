/*
 * Semantics-block function object that behaves like MeasurerSemantics: each call assigns the
 * captured measurer as the receiver's design info provider, with no other effect.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.lormeren.video.business.home

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.Measurer

/**
 * [semantics] 使用的闭包，负责 `semantics.designInfoProvider = measurer` 对 [Measurer] 的使用。
 */
private class MeasurerSemanticsAlt(private val measurer: Measurer) :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
