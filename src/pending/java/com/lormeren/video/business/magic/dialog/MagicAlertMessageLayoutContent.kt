package com.lormeren.video.business.magic.dialog

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.f_2
import androidx.compose.ui.graphics.w0_2
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.theme.ThemeColorAccessors

class `ComposableSingletons$MagicAlertDialogViewKt$lambda_2$1$invoke$$inlined$ConstraintLayout$2`(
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
        composer.v(32019162)
        scope.h()
        // References come from the scope in a fixed order, so each child gets the same reference
        // on every recomposition.
        val messageRef = scope.g()
        val iconRef = scope.g()
        val imageRef = scope.g()
        val text = L.c_2.c(composer, 2131886250)
        val textStyle = androidx.compose.ui.text.A_2(
            w0_2.a_2.a(14, ThemeColorAccessors.getColors(composer).bodyText),
            0L,
            null,
            33554430
        )
        val fontSize = Q.t_2.c(13)
        val fontWeight = androidx.compose.ui.text.font.v_2.c
        val companion = androidx.compose.ui.h_2.a_2.a
        // The text is inset 32 on both horizontal sides and fills the full width.
        val textModifier = SizeKt.g(PaddingKt.h(companion, 32.0f, 0.0f, 2), 1.0f)
        composer.v(970879360)
        var messageBlock = composer.w()
        val empty = f_2.a_2.a
        // The constraint block is stored in the composer once, so every recomposition passes the
        // same instance.
        if (messageBlock === empty) {
            messageBlock = MessageTextConstraints
            composer.o(messageBlock)
        }
        val messageConstrain = messageBlock as Function1<ConstrainScope, Unit>
        composer.K()
        val textLayoutModifier = ConstraintLayoutScope.f(textModifier, messageRef, messageConstrain)
        TextKt.b(
            text,
            textLayoutModifier,
            0L,
            fontSize,
            null,
            fontWeight,
            null,
            0L,
            null,
            androidx.compose.ui.text.style.g_2(3),
            0L,
            0,
            false,
            0,
            0,
            null,
            textStyle,
            composer,
            199680,
            0,
            64980
        )
        val iconPainter = L.b_2.a(composer, 2131231043)
        // The icon is a 40 by 40 square.
        val iconModifier = SizeKt.r(companion, 40.0f)
        composer.v(970893276)
        var iconBlock = composer.w()
        if (iconBlock === empty) {
            iconBlock = MessageIconConstraints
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
        val imagePainter = L.b_2.a(composer, 2131231044)
        // The image has a fixed size of 242 wide by 118 high.
        val imageModifier = SizeKt.s(companion, 242.0f, 118.0f)
        composer.v(970907238)
        var imageBlock = composer.w()
        if (imageBlock === empty) {
            imageBlock = MessageImageConstraints
            composer.o(imageBlock)
        }
        val imageConstrain = imageBlock as Function1<ConstrainScope, Unit>
        composer.K()
        ImageKt.a(
            imagePainter,
            null,
            ConstraintLayoutScope.f(imageModifier, imageRef, imageConstrain),
            null,
            null,
            0.0f,
            null,
            composer,
            48,
            120
        )
        composer.K()
        // If the counter moved while the children were composed, the owner is told to refresh its
        // helpers.
        if (this.scope.b != recomposeCount) {
            this.onHelpersChanged()
        }
    }
}
