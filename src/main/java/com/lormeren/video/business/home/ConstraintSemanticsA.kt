/*
 * Semantics action that stores a MotionMeasurer as the node's design info provider. The
 * suppressions let it reach library members hidden from outside modules, and the opt-in covers the
 * experimental motion API.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
@file:OptIn(ExperimentalMotionApi::class)

package com.lormeren.video.business.home

import androidx.constraintlayout.compose.ExperimentalMotionApi

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.MotionMeasurer

/**
 * Its Function1 shape matches a semantics receiver lambda, so it can be passed where one is
 * expected.
 */
internal class ConstraintSemanticsA constructor(
    private val measurer: MotionMeasurer,
) : Function1<SemanticsPropertyReceiver, Unit> {
    /**
     * Sets the held measurer as the configuration's design info provider; nothing else.
     */
    override operator fun invoke(semanticsconfiguration: SemanticsPropertyReceiver) {
        semanticsconfiguration.designInfoProvider = measurer
    }
}
