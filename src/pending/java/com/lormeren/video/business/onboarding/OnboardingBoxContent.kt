/*
 * Composes the onboarding body inside a box with constraints. It picks a wide or tall layout from
 * the box's size and keeps the current image page and the latest action callback in remembered
 * state across recompositions. It then builds a constraint layout whose content receives the
 * pages, their ids, the page-change callback and both states. The measurer, layout scope and
 * remeasure flag are remembered too, so they survive recomposition.
 */
package com.lormeren.video.business.onboarding

import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.O0_2
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.layout.z_2
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Measurer

class OnboardingBoxContent(
    @JvmField val density: Q.d_2,
    @JvmField val onAction: () -> Unit,
    @JvmField val contents: List<(androidx.compose.runtime.Composer, Int) -> Unit>,
    @JvmField val ids: List<Int>,
    @JvmField val onPageChange: (Int) -> Unit,
    @JvmField val boxScope: androidx.compose.foundation.layout.H_2,
    @JvmField val coroutineScope: kotlinx.coroutines.internal.f_2,
) : (androidx.compose.foundation.layout.l_2, androidx.compose.runtime.Composer, Int) -> Unit {
    override fun invoke(
        boxWithConstraintsScope: androidx.compose.foundation.layout.l_2,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) {
        // When the caller's flags don't already describe the scope, the composer is asked: 4 marks
        // it changed, 2 unchanged.
        val dirty = if ((changed and 6) == 0) {
            changed or (if (composer.changed(boxWithConstraintsScope)) 4 else 2)
        } else {
            changed
        }
        // Nothing changed: skip recomposition of this group.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val maxWidth = boxWithConstraintsScope.a()
        val maxHeight = boxWithConstraintsScope.c()
        val ratio = density.l1(maxWidth) / density.l1(maxHeight)
        // For example, if l1 yields 360 and 640 the ratio is 0.5625, which counts as wide, so
        // bottomHeight is 180; 360 and 800 give 0.45 and 250.
        val isWide = ratio > 0.56f
        // Wider screens leave less room below the image.
        val bottomHeight = if (isWide) {
            180
        } else {
            250
        }
        // Uses the raw maxHeight, not the l1 result; in the tall case a maxHeight of 800 leaves
        // 550.
        val imageHeight = maxHeight - bottomHeight

        composer.startReplaceableGroup(-1698780435)
        var currentImagePage = composer.rememberedValue()
        val empty = androidx.compose.runtime.Composer.Empty
        // Composer.Empty marks a slot never written, so the page starts at 0 on first composition
        // and later passes reuse the stored state.
        if (currentImagePage === empty) {
            currentImagePage = O0_2.g(0)
            composer.updateRememberedValue(currentImagePage)
        }
        val currentImagePageState = currentImagePage as androidx.compose.runtime.MutableState<Int>
        composer.endReplaceableGroup()

        composer.startReplaceableGroup(-1698774872)
        val onAction = this.onAction
        val onActionChanged = composer.changed(onAction)
        var memoizedOnAction = composer.rememberedValue()
        // A new forwarder is built only on first composition or when onAction differs from the
        // last pass, so its identity stays stable otherwise.
        if (onActionChanged || memoizedOnAction === empty) {
            memoizedOnAction = ActionForwarder(onAction)
            composer.updateRememberedValue(memoizedOnAction)
        }
        val forwardedAction = memoizedOnAction as Function0<*>
        // Seeded with the first forwarder; a forwarder rebuilt later is written into this
        // state here.
        var currentOnAction = androidx.compose.foundation.text.v_2.b(composer, -1698771487)
        if (currentOnAction === empty) {
            currentOnAction = O0_2.g(forwardedAction)
            composer.updateRememberedValue(currentOnAction)
        }
        val currentOnActionState = currentOnAction as androidx.compose.runtime.MutableState<Function0<*>>
        // Assigned on every pass, so the content reads the forwarder from the latest composition.
        currentOnActionState.value = forwardedAction
        composer.endReplaceableGroup()

        val modifier = SizeKt.e(androidx.compose.ui.Modifier.Companion, 1.0f)
        val rememberedMeasurer = androidx.compose.animation.core.G_2.a(-270267587, composer, -3687241)
        val measurerValue = if (rememberedMeasurer === empty) {
            androidx.fragment.app.n_2.a(composer)
        } else {
            rememberedMeasurer
        }
        composer.endReplaceableGroup()
        val measurer = measurerValue as Measurer

        composer.startReplaceableGroup(-3687241)
        var layoutScope = composer.rememberedValue()
        if (layoutScope === empty) {
            layoutScope = ConstraintLayoutScope()
            composer.updateRememberedValue(layoutScope)
        }
        composer.endReplaceableGroup()
        val scope = layoutScope as ConstraintLayoutScope

        composer.startReplaceableGroup(-3687241)
        var remeasureRequested = composer.rememberedValue()
        if (remeasureRequested === empty) {
            // Starts false on first composition and is shared with the call below.
            remeasureRequested = O0_2.g(false)
            composer.updateRememberedValue(remeasureRequested)
        }
        composer.endReplaceableGroup()

        // Yields the measure policy handed to the layout and a callback passed into the content.
        val pair = androidx.constraintlayout.compose.f_2.d(scope, remeasureRequested as androidx.compose.runtime.MutableState<Boolean>, measurer, composer)
        val measurePolicy = pair.component1() as z_2
        val onHelpersChanged = pair.component2() as Function0<*>
        // The measurer is attached to the modifier and also held by the layout, and the content
        // lambda carries both remembered states, so pages read the current page and the latest
        // action.
        LayoutKt.a(
            androidx.compose.ui.semantics.n_2.b(
                modifier,
                false,
                `OnboardingScreenViewKt$OnboardingScreenView$1$1$invoke$$inlined$ConstraintLayout$1`(measurer),
            ),
            androidx.compose.runtime.internal.a_2.b(
                composer,
                -819894182,
                `OnboardingScreenViewKt$OnboardingScreenView$1$1$invoke$$inlined$ConstraintLayout$2`(
                    scope,
                    6,
                    onHelpersChanged,
                    contents,
                    isWide,
                    imageHeight,
                    ids,
                    onPageChange,
                    boxScope,
                    coroutineScope,
                    currentImagePageState,
                    currentOnActionState,
                ),
            ),
            measurePolicy,
            composer,
            48,
            0,
        )
        composer.endReplaceableGroup()
    }
}
