package com.lormeren.video.business.eraser

import androidx.compose.ui.unit.IntSize

/**
 * Hands the measured size of the trim panel's thumbnail track to the screen's trim state holder,
 * which works out from it how many preview frames the track needs.
 */
class TrimTrackSizeAction(private val screen: EraserVideoScreen) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        screen.trimStateHolderLazy.value.updateTrackSize(size)
    }
}
