package com.lormeren.video.composable

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.C_2
import androidx.constraintlayout.compose.Measurer

/** Attaches the layout measurer to the semantics of the function page constraint layout. */
class FunctionPageConstraintSemantics(private val measurer: Measurer) :
  (SemanticsPropertyReceiver) -> Unit {
  /**
   * Forwards the receiver and the measurer to C_2.a without changing either.
   */
  override fun invoke(semantics: SemanticsPropertyReceiver) {
    C_2.a(semantics, measurer)
  }
}
