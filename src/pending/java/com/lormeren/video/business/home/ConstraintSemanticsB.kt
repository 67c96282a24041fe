@file:OptIn(ExperimentalMotionApi::class)

package com.lormeren.video.business.home

import androidx.constraintlayout.compose.ExperimentalMotionApi

import androidx.compose.ui.semantics.s_2
import androidx.constraintlayout.compose.C_2
import androidx.constraintlayout.compose.MotionMeasurer

internal class ConstraintSemanticsB constructor(
    private val measurer: MotionMeasurer,
) : Function1<s_2, Unit> {
    /**
     * Passes the configuration and the held measurer to C_2.a; nothing else.
     */
    override operator fun invoke(semanticsconfiguration: s_2) {
        C_2.a(semanticsconfiguration, measurer)
    }
}
