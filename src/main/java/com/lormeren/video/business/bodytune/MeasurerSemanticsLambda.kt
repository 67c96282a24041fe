/*
 * Sets the given measurer as the semantics design info provider, using suppressed access to
 * ConstraintLayout internals; invoke does nothing else.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.lormeren.video.business.bodytune

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

/**
 * ConstraintLayout 的 semantics 块：把 measurer 交给 semantics 接收者
 */
class MeasurerSemanticsLambda(
    private val measurer: Measurer
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
