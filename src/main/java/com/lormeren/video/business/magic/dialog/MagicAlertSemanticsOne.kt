/*
 * Semantics block that sets the given ConstraintLayout measurer as the node's designInfoProvider,
 * exposing the layout's design information through semantics and changing nothing else.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package com.lormeren.video.business.magic.dialog

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class `ComposableSingletons$MagicAlertDialogViewKt$lambda_2$1$invoke$$inlined$ConstraintLayout$1`(
    private val measurer: Measurer
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.designInfoProvider = measurer
    }
}
