package com.lormeren.video.business.task

import androidx.compose.ui.semantics.s_2
import androidx.constraintlayout.compose.C_2
import androidx.constraintlayout.compose.Measurer

/**
 * Keeps one Measurer and passes it with every semantics receiver to C_2.a.
 */
class TaskItemSemantics(private val measurer: Measurer) : (s_2) -> Unit {
    override fun invoke(semantics: s_2) {
        C_2.a(semantics, measurer)
    }
}
