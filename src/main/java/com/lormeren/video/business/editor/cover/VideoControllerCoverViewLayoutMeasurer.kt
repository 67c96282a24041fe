/*
 * Semantics block that stores the given measurer as the receiver's designInfoProvider, so
 * constraint layout design information can be read from the semantics tree; the untyped invoke
 * casts its argument first.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.lormeren.video.business.editor.cover

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider
import kotlin.jvm.internal.Lambda

class VideoControllerCoverViewLayoutMeasurer(
    private val measurer: Measurer
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        invoke(p1 as SemanticsPropertyReceiver)
    }

    fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        semanticsPropertyReceiver.designInfoProvider = measurer
    }
}
