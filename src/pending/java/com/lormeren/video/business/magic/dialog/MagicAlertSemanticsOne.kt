package com.lormeren.video.business.magic.dialog

import androidx.compose.ui.semantics.s_2
import androidx.constraintlayout.compose.Measurer

/**
 * Carries the measurer, so the semantics block uses the same measurer as its layout.
 */
class `ComposableSingletons$MagicAlertDialogViewKt$lambda_2$1$invoke$$inlined$ConstraintLayout$1`(
    private val measurer: Measurer
) : Function1<s_2, Unit> {
    override fun invoke(semantics: s_2) {
        androidx.constraintlayout.compose.C_2.a(semantics, measurer)
    }
}
