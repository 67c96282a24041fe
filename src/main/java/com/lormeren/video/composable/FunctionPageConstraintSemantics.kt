@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.lormeren.video.composable

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.Measurer

/** Attaches the layout measurer to the semantics of the function page constraint layout. */
class FunctionPageConstraintSemantics(private val measurer: Measurer) :
  (SemanticsPropertyReceiver) -> Unit {
  /**
   * Sets the measurer as the receiver's design info provider.
   */
  override fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.designInfoProvider = measurer
  }
}
