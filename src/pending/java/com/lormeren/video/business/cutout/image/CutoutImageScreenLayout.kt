package com.lormeren.video.business.cutout.image

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.O0_2
import androidx.compose.runtime.f_2
import androidx.compose.ui.graphics.g1_2
import androidx.compose.ui.layout.LayoutKt
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Measurer
import app.theme.ThemeColorAccessors

class CutoutImageScreenLayout(
    val isVisible: Boolean,
    val onSegmentChanged: (Boolean) -> Unit,
    val onUndo: () -> Unit,
    val onRedo: () -> Unit,
    val isLoading: Boolean,
    val isProcessing: Boolean,
    val content: Function2<f_2, Int, Unit>,
    val onClose: () -> Unit,
    val isSelected: Boolean,
    val onCutoutChanged: (Boolean) -> Unit,
    val minSize: Float,
    val maxSize: Float,
    val onSliderChanged: (Int, Float) -> Unit,
    val onModeChanged: (Boolean) -> Unit,
    val isMaskMode: Boolean,
    val onHandleChanged: (Boolean) -> Unit,
) : Function3<PaddingValues, f_2, Int, Unit> {
    override fun invoke(padding: PaddingValues, composer: f_2, changed: Int) {
        // The low bits under mask 6 carry padding's change state. If the caller left them 0,
        // padding is compared here: 4 means changed, 2 means same. For example, changed = 16 with
        // equal padding gives dirty = 18, which matches the skip test.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.L(padding)) 4 else 2) else changed
        // Nothing changed and the composer may skip this group.
        if ((dirty and 0x13) == 18 && composer.i()) {
            composer.F()
        } else {
            // Only one side of the incoming padding is applied; the other three sides are passed
            // as zero.
            val bottomPadding = padding.a()
            val modifier = BackgroundKt.b(
                SizeKt.e(
                    PaddingKt.j(androidx.compose.ui.h_2.a_2.a, 0.0f, 0.0f, 0.0f, bottomPadding, 7),
                    1.0f
                ),
                ThemeColorAccessors.getColors(composer).background,
                g1_2.a
            )
            // Remembered measurer, layout scope and remeasure flag of the constraint layout.
            val rememberedMeasurer = androidx.compose.animation.core.G_2.a(-270267587, composer, -3687241)
            // Each remembered value is created only when the composer returns the empty marker, so
            // the measurer, scope and flag survive recomposition.
            val empty = f_2.a_2.a
            val measurerValue = if (rememberedMeasurer == empty) androidx.fragment.app.n_2.a(composer) else rememberedMeasurer
            composer.K()
            val measurer = measurerValue as Measurer
            // The three remembered values are read in a fixed order. Reordering or removing one
            // would pair stored values with the wrong reads.
            composer.v(-3687241)
            var rememberedScope = composer.w()
            if (rememberedScope == empty) {
                rememberedScope = ConstraintLayoutScope()
                composer.o(rememberedScope)
            }
            composer.K()
            val constraintLayoutScope = rememberedScope as ConstraintLayoutScope
            composer.v(-3687241)
            var rememberedState = composer.w()
            if (rememberedState == empty) {
                // The flag starts as false on first composition.
                rememberedState = O0_2.g(false)
                composer.o(rememberedState)
            }
            composer.K()
            @Suppress("UNCHECKED_CAST")
            val pair = androidx.constraintlayout.compose.f_2.d(
                constraintLayoutScope,
                rememberedState as MutableState<Boolean>,
                measurer,
                composer
            )
            // The pair supplies the measure policy for the layout and a callback that is handed to
            // the content lambda.
            val measurePolicy = pair.component1() as androidx.compose.ui.layout.z_2
            val onHelpersChanged = pair.component2() as Function0<*>
            // The same measurer feeds both the semantics modifier and the content, and every
            // screen callback reaches the content unchanged.
            LayoutKt.a(
                androidx.compose.ui.semantics.n_2.b(
                    modifier,
                    false,
                    `CutoutImageScreenViewKt$CutoutImageScreenView$6$invoke$$inlined$ConstraintLayout$1`(measurer)
                ),
                androidx.compose.runtime.internal.a_2.b(
                    composer,
                    -819894182,
                    `CutoutImageScreenViewKt$CutoutImageScreenView$6$invoke$$inlined$ConstraintLayout$2`(
                        constraintLayoutScope,
                        0,
                        onHelpersChanged,
                        isVisible,
                        onSegmentChanged,
                        onUndo,
                        onRedo,
                        isLoading,
                        isProcessing,
                        content,
                        onClose,
                        isSelected,
                        onCutoutChanged,
                        minSize,
                        maxSize,
                        onSliderChanged,
                        onModeChanged,
                        isMaskMode,
                        onHandleChanged
                    )
                ),
                measurePolicy,
                composer,
                48,
                0
            )
            composer.K()
        }
    }
}
