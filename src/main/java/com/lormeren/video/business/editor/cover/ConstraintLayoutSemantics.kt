/*
 * Sets the given Measurer as the semantics node's designInfoProvider; the file-level suppressions
 * let this code reach that library-internal property and type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.lormeren.video.business.editor.cover

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.designInfoProvider
import androidx.constraintlayout.compose.Measurer

internal class ConstraintLayoutSemantics(private val measurer: Measurer) :
    (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
