package com.lormeren.video.business.bodytune

import android.net.Uri
import androidx.compose.foundation.layout.H_2
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.O0_2
import androidx.compose.runtime.W_2
import androidx.compose.runtime.f_2
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.layout.z_2
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Measurer
import com.lormeren.video.basic.ProgressInfo
import com.lormeren.video.composable.ToolBarType

/**
 * 裝修界面主體，負責將內容渲染到 ConstraintLayout
 */
class BodyTuneScreenContent(
    val toolBarType: ToolBarType,
    val toolBarHeight: Float,
    val selectedIndex: Int?,
    val onBack: () -> Unit,
    val onConfirm: () -> Unit,
    val onToggle: (Boolean) -> Unit,
    val isEnabled: Boolean,
    val onReset: () -> Unit,
    val startTime: Long,
    val endTime: Long,
    val onTimeChange: (Long) -> Unit,
    val onDismiss: () -> Unit,
    val canUndo: Boolean,
    val canRedo: Boolean,
    val toolbarContent: (f_2, Int) -> Unit,
    val imageUri: Uri,
    val hasMask: Boolean,
    val uiState: BodyTuneButtonAllType,
    val onSelectType: (BodyTuneEnum) -> Unit,
    val onSliderChange: (BodyTuneEnum) -> Unit,
    val selectedType: BodyTuneEnum,
    val progress: Int,
    val density: Q.d_2,
    val onTrackingChange: ((ProgressInfo) -> Unit)?
) : Function3<H_2, f_2, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(padding: H_2, composer: f_2, changed: Int) {
        // If the caller gave no change state for padding (bits 6 clear), padding is compared here:
        // 4 marks it changed, 2 marks it the same.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.L(padding)) 4 else 2) else changed
        // Skip when the padding is unchanged and recomposition may be skipped
        if ((dirty and 0x13) == 18 && composer.i()) {
            composer.F()
        } else {
            // Padding is applied first, then size with fraction 1.0, so the fill is measured
            // inside the padding.
            val modifier = SizeKt.e(
                PaddingKt.e(androidx.compose.ui.h_2.a_2.a, padding),
                1.0f
            )
            // The measurer, layout scope and remeasure flag are each created only on first
            // composition and then read back from the composer on later passes.
            val rememberedMeasurer = androidx.compose.animation.core.G_2.a(-270267587, composer, -3687241)
            val empty = f_2.a_2.a
            val measurerValue =
                if (rememberedMeasurer === empty) androidx.fragment.app.n_2.a(composer) else rememberedMeasurer
            composer.K()
            val measurer = measurerValue as Measurer
            // Each v call here is followed by a K. Keep every start and end paired when editing,
            // or the composer's groups go out of balance.
            composer.v(-3687241)
            var scopeValue = composer.w()
            if (scopeValue === empty) {
                scopeValue = ConstraintLayoutScope()
                composer.o(scopeValue)
            }
            composer.K()
            val scope = scopeValue as ConstraintLayoutScope
            composer.v(-3687241)
            var remeasureState = composer.w()
            if (remeasureState === empty) {
                remeasureState = O0_2.g(false)
                composer.o(remeasureState)
            }
            composer.K()
            // The measure policy and the helpers-changed callback are both built from these
            // remembered instances, so they must keep sharing one scope, flag and measurer.
            val pair = androidx.constraintlayout.compose.f_2.d(
                scope,
                remeasureState as W_2<Boolean>,
                measurer,
                composer
            )
            val measurePolicy = pair.component1() as z_2
            val onHelpersChanged = pair.component2() as () -> Unit
            // Every screen parameter is forwarded to the content lambda. A new parameter must be
            // added to this argument list as well.
            LayoutKt.a(
                androidx.compose.ui.semantics.n_2.b(
                    modifier,
                    false,
                    `BodyTuneScreenViewKt$BodyTuneScreenView$2$invoke$$inlined$ConstraintLayout$1`(measurer)
                ),
                androidx.compose.runtime.internal.a_2.b(
                    composer,
                    -819894182,
                    `BodyTuneScreenViewKt$BodyTuneScreenView$2$invoke$$inlined$ConstraintLayout$2`(
                        scope, 0, onHelpersChanged,
                        toolBarType, toolBarHeight, selectedIndex, onBack, onConfirm, onToggle, isEnabled,
                        onReset, startTime, endTime, onTimeChange, onDismiss, canUndo, canRedo,
                        toolbarContent, imageUri, hasMask, uiState, onSelectType, onSliderChange,
                        selectedType, progress, density, onTrackingChange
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
