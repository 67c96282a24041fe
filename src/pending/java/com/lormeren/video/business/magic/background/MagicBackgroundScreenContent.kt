@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.lormeren.video.business.magic.background

import android.graphics.RectF
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues as H_2
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer as f_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.semantics
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.lormeren.video.business.magic.UiLayoutOutline as LayoutKt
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
        val changed = if ((index and 6) == 0) index or (if (composer.changed(layoutState)) 4 else 2) else index
        // Skips recomposition only when no parameter changed and the composer allows skipping.
        if ((changed and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Only the bottom edge takes this padding; the other three sides stay at zero.
            val bottomPadding = layoutState.calculateBottomPadding()
            val mainModifier = Modifier.padding(bottom = bottomPadding).fillMaxSize(1.0f)
            // Placed after the padding, so the background fills only the padded content area and
            // leaves the bottom padding strip unpainted.
            val backgroundModifier = mainModifier.background(
                ThemeColorAccessors.getColors(composer).bg_a,
                RectangleShape
            )
            // Measurer, layout scope and helpers flag are remembered across recompositions.
            val rememberedMeasurer = androidx.compose.animation.core.G_2.a(-270267587, composer, -3687241)
            val empty = f_2.Empty
            // The measurer is created once, on first composition, and reused after that, so its
            // measuring state survives recompositions.
            val measurerValue = if (rememberedMeasurer === empty) androidx.fragment.app.n_2.a(composer) else rememberedMeasurer
            composer.endReplaceableGroup()
            val measurer = measurerValue as Measurer
            composer.startReplaceableGroup(-3687241)
            var scopeValue = composer.rememberedValue()
            // The scope must stay the same instance across recompositions, because the content
            // lambda builds its references from it.
            if (scopeValue === empty) {
                scopeValue = ConstraintLayoutScope()
                composer.updateRememberedValue(scopeValue)
            }
            composer.endReplaceableGroup()
            val scope = scopeValue as ConstraintLayoutScope
            composer.startReplaceableGroup(-3687241)
            var helpersVisibilityState = composer.rememberedValue()
            // Starts as false the first time and keeps its value afterwards.
            if (helpersVisibilityState === empty) {
                helpersVisibilityState = mutableStateOf(false)
                composer.updateRememberedValue(helpersVisibilityState)
            }
            composer.endReplaceableGroup()
            // Returns the measure policy first and the helper-update callback second; both are
            // used below.
            val constraintLayoutResult = androidx.constraintlayout.compose.f_2.d(
                scope,
                helpersVisibilityState as MutableState<Boolean>,
                measurer,
                composer
            )
            val measurePolicy = constraintLayoutResult.first
            val helpersUpdateCallback = constraintLayoutResult.second
            val finalModifier = backgroundModifier.semantics(
                false,
                MagicBackgroundScreenViewSemantics(measurer)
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
                androidx.compose.runtime.internal.a_2.b(composer, -819894182, layoutContent) as Function2<f_2, Int, Unit>,
                measurePolicy,
                composer,
                48,
                0
            )
            // Closes the group that the remembered-values block opened, keeping the composer's
            // groups balanced.
            composer.endReplaceableGroup()
        }
    }
}
