package com.lormeren.video.business.magic.background

import android.graphics.RectF
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.H_2
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.O0_2
import androidx.compose.runtime.f_2
import androidx.compose.ui.graphics.g1_2
import androidx.compose.ui.layout.LayoutKt
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Measurer
import page.PageArgument
import app.theme.ThemeColorAccessors

/**
 * Screen body for the magic background page, laid out by a single constraint layout that receives
 * every callback and flag held here.
 */
class MagicBackgroundScreenContent(
    val isVisible: Boolean,
    val onBackClick: () -> Unit,
    val onCloseClick: () -> Unit,
    val onRetryClick: () -> Unit,
    val isLoading: Boolean,
    val isEnabled: Boolean,
    val content: (f_2, Int) -> Unit,
    val onBoundsChanged: (RectF) -> Unit,
    val onProgressChanged: (Int, Float) -> Unit,
    val onFirstToggle: (Boolean) -> Unit,
    val onSecondToggle: (Boolean) -> Unit,
    val onThirdToggle: (Boolean) -> Unit,
    val onFourthToggle: (Boolean) -> Unit,
    val isExpanded: Boolean,
    val isSelected: Boolean,
    val offsetX: Float,
    val offsetY: Float,
    val items: List<PageArgument>,
    val onItemSelected: (PageArgument) -> Unit,
    val onDismiss: () -> Unit,
    val title: String,
    val onTextChanged: (String) -> Unit
) : Function3<H_2, f_2, Int, Unit> {

    override fun invoke(layoutState: H_2, composer: f_2, index: Int) {
        // Record whether the padding changed unless the caller already reported it.
        val changed = if ((index and 6) == 0) index or (if (composer.L(layoutState)) 4 else 2) else index
        // Skips recomposition only when no parameter changed and the composer allows skipping.
        if ((changed and 0x13) == 18 && composer.i()) {
            composer.F()
        } else {
            // Only the bottom edge takes this padding; the other three sides stay at zero.
            val bottomPadding = layoutState.a()
            val mainModifier = SizeKt.e(
                PaddingKt.j(
                    androidx.compose.ui.h_2.a_2.a,
                    0.0f,
                    0.0f,
                    0.0f,
                    bottomPadding,
                    7
                ),
                1.0f
            )
            // Placed after the padding, so the background fills only the padded content area and
            // leaves the bottom padding strip unpainted.
            val backgroundModifier = BackgroundKt.b(
                mainModifier,
                ThemeColorAccessors.getColors(composer).pageBackground,
                g1_2.a
            )
            // Measurer, layout scope and helpers flag are remembered across recompositions.
            val rememberedMeasurer = androidx.compose.animation.core.G_2.a(-270267587, composer, -3687241)
            val empty = f_2.a_2.a
            // The measurer is created once, on first composition, and reused after that, so its
            // measuring state survives recompositions.
            val measurerValue = if (rememberedMeasurer === empty) androidx.fragment.app.n_2.a(composer) else rememberedMeasurer
            composer.K()
            val measurer = measurerValue as Measurer
            composer.v(-3687241)
            var scopeValue = composer.w()
            // The scope must stay the same instance across recompositions, because the content
            // lambda builds its references from it.
            if (scopeValue === empty) {
                scopeValue = ConstraintLayoutScope()
                composer.o(scopeValue)
            }
            composer.K()
            val scope = scopeValue as ConstraintLayoutScope
            composer.v(-3687241)
            var helpersVisibilityState = composer.w()
            // Starts as false the first time and keeps its value afterwards.
            if (helpersVisibilityState === empty) {
                helpersVisibilityState = O0_2.g(false)
                composer.o(helpersVisibilityState)
            }
            composer.K()
            // Returns the measure policy first and the helper-update callback second; both are
            // used below.
            val constraintLayoutResult = androidx.constraintlayout.compose.f_2.d(
                scope,
                helpersVisibilityState as androidx.compose.runtime.W_2<Boolean>,
                measurer,
                composer
            )
            val measurePolicy = constraintLayoutResult.first
            val helpersUpdateCallback = constraintLayoutResult.second
            val finalModifier = androidx.compose.ui.semantics.n_2.b(
                backgroundModifier,
                false,
                `MagicBackgroundScreenViewKt$MagicBackgroundScreenView$6$invoke$$inlined$ConstraintLayout$1`(measurer)
            )
            // The layout state is passed along so the children can read the same padding source as
            // this container.
            val layoutContent = `MagicBackgroundScreenViewKt$MagicBackgroundScreenView$6$invoke$$inlined$ConstraintLayout$2`(
                scope,
                0,
                helpersUpdateCallback,
                isVisible,
                onBackClick,
                onCloseClick,
                onRetryClick,
                isLoading,
                isEnabled,
                content,
                onBoundsChanged,
                onProgressChanged,
                onFirstToggle,
                onSecondToggle,
                onThirdToggle,
                onFourthToggle,
                isExpanded,
                isSelected,
                offsetX,
                offsetY,
                layoutState,
                items,
                onItemSelected,
                onDismiss,
                title,
                onTextChanged
            )
            LayoutKt.a(
                finalModifier,
                androidx.compose.runtime.internal.a_2.b(composer, -819894182, layoutContent),
                measurePolicy,
                composer,
                48,
                0
            )
            // Closes the group that the remembered-values block opened, keeping the composer's
            // groups balanced.
            composer.K()
        }
    }
}
