/*
 * Puts a ConstraintLayout Measurer into a node's semantics. Invoking the class on a receiver
 * assigns the measurer as that receiver's designInfoProvider, and each call overwrites it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.lormeren.video.composable

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.Measurer

class FunctionItemConstraintSemantics(private val measurer: Measurer) : (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.designInfoProvider = measurer
  }
}
