package com.lormeren.video.composable

import androidx.compose.ui.semantics.s_2
import androidx.constraintlayout.compose.C_2
import androidx.constraintlayout.compose.Measurer

/**
 * Passes the scope on together with the measurer captured at construction.
 */
class ConstraintLayoutSemantics(private val measurer: Measurer) : (s_2) -> Unit {
    override fun invoke(semanticsScope: s_2) {
        C_2.a(semanticsScope, measurer)
    }
}
