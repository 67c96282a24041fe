package com.lormeren.video.business.bodytune

import android.net.Uri
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import androidx.constraintlayout.compose.ConstraintLayout
import com.lormeren.video.business.home.composeWith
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
    val toolbarContent: @Composable () -> Unit,
    val imageUri: Uri?,
    val hasMask: Boolean,
    val uiState: BodyTuneButtonAllType,
    val onSelectType: (BodyTuneEnum) -> Unit,
    val onSliderChange: (BodyTuneEnum) -> Unit,
    val selectedType: BodyTuneEnum,
    val progress: Int,
    val density: Density,
    val onTrackingChange: ((ProgressInfo) -> Unit)?
) : Function3<PaddingValues, Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(padding: PaddingValues, composer: Composer, changed: Int) {
        // If the caller gave no change state for padding (bits 6 clear), padding is compared here:
        // 4 marks it changed, 2 marks it the same.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(padding)) 4 else 2) else changed
        // Skip when the padding is unchanged and recomposition may be skipped
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Padding is applied first, then size with fraction 1.0, so the fill is measured
            // inside the padding.
            val modifier = Modifier.padding(padding).fillMaxSize(
                1.0f
            )
            // The measurer, layout scope and remeasure flag are created and remembered by the
            // ConstraintLayout call itself; the scope is handed to the content as its receiver.
            // Every screen parameter is forwarded to the content. A new parameter must be
            // added to this argument list as well.
            composeWith(composer, 0) {
                ConstraintLayout(modifier) {
                    ConstraintLayoutContent(
                        this, {},
                        toolBarType, toolBarHeight, selectedIndex, onBack, onConfirm, onToggle, isEnabled,
                        onReset, startTime, endTime, onTimeChange, onDismiss, canUndo, canRedo,
                        toolbarContent, imageUri, hasMask, uiState, onSelectType, onSliderChange,
                        selectedType, progress, density, onTrackingChange
                    )()
                }
            }
        }
    }
}
