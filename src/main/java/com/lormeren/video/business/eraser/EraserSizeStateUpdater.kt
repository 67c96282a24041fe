package com.lormeren.video.business.eraser

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize

/**
 * Each call overwrites state, so only the latest size is kept. A non-LayoutCoordinates argument throws
 * ClassCastException.
 */
class EraserSizeStateUpdater(val state: MutableState<IntSize>) : Function1<Any?, Unit> {
    override fun invoke(coords: Any?) {
        state.value = (coords as LayoutCoordinates).size
    }
}
