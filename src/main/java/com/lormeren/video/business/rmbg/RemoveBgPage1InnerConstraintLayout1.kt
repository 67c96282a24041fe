@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.lormeren.video.business.rmbg

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.Measurer
import kotlin.jvm.internal.Lambda

/** Semantics block of the image constraint layout: hands the measurer to the semantics receiver. */
class RemoveBgPage1InnerConstraintLayout1(private val measurer: Measurer) :
    Lambda<Unit>(1), Function1<SemanticsPropertyReceiver, Unit> {

    /**
     * This measurer is the same instance RemoveBgPage1ConstraintLayout2 passes to the inner
     * measure policy.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.designInfoProvider = measurer
    }
}
