package com.lormeren.video.business.eraser

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.H_2
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.W_2
import androidx.compose.ui.layout.LayoutKt
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Measurer
import com.lormeren.video.composable.SelectedState
import app.theme.ThemeColorAccessors

/**
 * Receives padding as H_2 and lays out all constructor values through
 * EraserScreenViewInlinedLayout2 inside a constraint layout over the theme background.
 */
class EraserScreenContent2(
    val showMasks: Boolean,
    val onMasksChange: (Boolean) -> Unit,
    val onTryClick: () -> Unit,
    val onCloseClick: () -> Unit,
    val isLoading: Boolean,
    val canRetry: Boolean,
    val content: (Composer, Int) -> Unit,
    val onClose: () -> Unit,
    val controlsBottomPadding: Int,
    val keyboardHeightPx: (Int) -> Unit,
    val keyboardVisible: SelectedState,
    val onResetClicked: (SelectedState) -> Unit,
    val imeBottomDp: Float,
    val systemBottomDp: Float,
    val completed: Boolean,
    val onComplete: (Boolean) -> Unit,
    val contentAlpha: Float,
    val decoradeStrokeStyle: (Int, Float) -> Unit,
    val currentOp: (Boolean) -> Unit,
) : Function3<H_2, Composer, Int, Unit> {
    override fun invoke(padding: H_2, composer: Composer, changed: Int) {
        var dirty = changed
        // When neither bit of 0b110 is set, the padding bits are filled in here: 0b0100 if
        // composer.L(padding) returns true, 0b0010 otherwise.
        if (dirty and 0b110 == 0) {
            dirty = dirty or if (composer.L(padding)) 0b0100 else 0b0010
        }
        // Nothing changed and the composer allows skipping.
        if (dirty and 0b10011 == 0b10010 && composer.i()) {
            composer.F()
            return
        }
        val modifier = PaddingKt.e(SizeKt.e(androidx.compose.ui.h_2.a_2.a, 1f), padding)
        val background = BackgroundKt.b(
            modifier,
            ThemeColorAccessors.getColors(composer).background,
            androidx.compose.ui.graphics.g1_2.a,
        )
        // Remembered measurer, layout scope and remeasure flag, each created on first composition.
        val cachedMeasurer = androidx.compose.animation.core.G_2.a(-270267587, composer, -3687241)
        // Slots are compared by identity against this marker. Only a match creates a new value, so
        // later compositions reuse the stored one.
        val empty = Composer.a_2.a
        val rememberedMeasurer = if (cachedMeasurer === empty) androidx.fragment.app.n_2.a(composer) else cachedMeasurer
        composer.K()
        val measurer = rememberedMeasurer as Measurer
        composer.v(-3687241)
        var rememberedScope = composer.w()
        if (rememberedScope === empty) {
            rememberedScope = ConstraintLayoutScope()
            composer.o(rememberedScope)
        }
        composer.K()
        val constraintLayoutScope = rememberedScope as ConstraintLayoutScope
        composer.v(-3687241)
        var remeasureRequester = composer.w()
        if (remeasureRequester === empty) {
            remeasureRequester = androidx.compose.runtime.O0_2.g(false)
            composer.o(remeasureRequester)
        }
        composer.K()
        // The pair is split: first goes to LayoutKt.a, second to the content lambda.
        val resetOnTouchAnchors = androidx.constraintlayout.compose.f_2.d(
            constraintLayoutScope,
            remeasureRequester as W_2<Boolean>,
            measurer,
            composer
        )
        // The measurer feeds the semantics modifier. The same constraintLayoutScope instance is
        // handed to the content lambda.
        LayoutKt.a(
            androidx.compose.ui.semantics.n_2.b(background, false, EraserScreenViewInlinedLayout1(measurer)),
            androidx.compose.runtime.internal.a_2.b(composer, -819894182, EraserScreenViewInlinedLayout2(constraintLayoutScope, 0, resetOnTouchAnchors.second, showMasks, onMasksChange, onTryClick, onCloseClick, isLoading, canRetry, content, onClose, controlsBottomPadding, keyboardHeightPx, keyboardVisible, onResetClicked, imeBottomDp, systemBottomDp, completed, onComplete, contentAlpha, decoradeStrokeStyle, currentOp)),
            resetOnTouchAnchors.first,
            composer,
            48,
            0,
        )
        composer.K()
    }
}
