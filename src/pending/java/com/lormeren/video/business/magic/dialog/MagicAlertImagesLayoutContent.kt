package com.lormeren.video.business.magic.dialog

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.f_2
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope

class `ComposableSingletons$MagicAlertDialogViewKt$lambda_2$1$invoke$$inlined$ConstraintLayout$4`(
    private val scope: ConstraintLayoutScope,
    private val changed: Int,
    private val onHelpersChanged: () -> Unit
) : Function2<f_2, Int, Unit> {
    override fun invoke(composer: f_2, changed: Int) {
        // Nothing changed and the composer may skip this group.
        if (((changed and 0xb) xor 2) == 0 && composer.i()) {
            composer.F()
            return
        }
        // Saved before the children are built, so a change made while composing them can be
        // detected at the end.
        val recomposeCount = scope.b
        scope.i()
        composer.v(33708724)
        scope.h()
        val iconRef = scope.g()
        val buttonRef = scope.g()
        val iconPainter = L.b_2.a(composer, 2131231046)
        val companion = androidx.compose.ui.h_2.a_2.a
        // Width 214 and height 75 are set separately.
        val iconModifier = SizeKt.i(SizeKt.v(companion, 214.0f), 75.0f)
        composer.v(970932960)
        var iconBlock = composer.w()
        val empty = f_2.a_2.a
        // The constraint block is stored once, so recompositions reuse the same instance.
        if (iconBlock === empty) {
            iconBlock = ImagesTopConstraints
            composer.o(iconBlock)
        }
        val iconConstrain = iconBlock as Function1<ConstrainScope, Unit>
        composer.K()
        ImageKt.a(
            iconPainter,
            null,
            ConstraintLayoutScope.f(iconModifier, iconRef, iconConstrain),
            null,
            null,
            0.0f,
            null,
            composer,
            48,
            120
        )
        val buttonPainter = L.b_2.a(composer, 2131231044)
        // Same 242 by 118 size as the image in the message layout.
        val buttonModifier = SizeKt.s(companion, 242.0f, 118.0f)
        composer.v(970947046)
        var buttonBlock = composer.w()
        if (buttonBlock === empty) {
            buttonBlock = ImagesBottomConstraints
            composer.o(buttonBlock)
        }
        val buttonConstrain = buttonBlock as Function1<ConstrainScope, Unit>
        composer.K()
        ImageKt.a(
            buttonPainter,
            null,
            ConstraintLayoutScope.f(buttonModifier, buttonRef, buttonConstrain),
            null,
            null,
            0.0f,
            null,
            composer,
            48,
            120
        )
        composer.K()
        // If the counter changed during composition, the owner is told to refresh its helpers.
        if (this.scope.b != recomposeCount) {
            this.onHelpersChanged()
        }
    }
}
