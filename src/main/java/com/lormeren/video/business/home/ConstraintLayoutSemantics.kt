/*
 * Semantics callback that puts the given Measurer into the receiver's designInfoProvider property;
 * the file-level Suppress lets this code reach those internal declarations.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.lormeren.video.business.home

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.Measurer

/**
 * ConstraintLayout 语义 lambda
 */
class ConstraintLayoutSemantics(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
