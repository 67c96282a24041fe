/*
 * Semantics action that stores a plain Measurer as the node's design info provider, using
 * suppressions to reach library members hidden from outside modules.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.lormeren.video.business.home

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.Measurer

/**
 * Its Function1 shape lets it stand in for a semantics receiver lambda.
 */
internal class ConstraintSemanticsC constructor(
    private val measurer: Measurer,
) : Function1<SemanticsPropertyReceiver, Unit> {
    /**
     * Sets the held measurer as the configuration's design info provider; nothing else.
     */
    override operator fun invoke(semanticsconfiguration: SemanticsPropertyReceiver) {
        semanticsconfiguration.designInfoProvider = measurer
    }
}
