package com.lormeren.video.business.eraser

import androidx.compose.runtime.W_2
import androidx.compose.ui.layout.k_2
import units.PackedSize

/**
 * Each call overwrites state, so only the latest size is kept. A non-k_2 argument throws
 * ClassCastException.
 */
class EraserSizeStateUpdater(val state: W_2<PackedSize>) : Function1<Any?, Unit> {
    override fun invoke(coords: Any?) {
        val size = (coords as k_2).a()
        state.value = PackedSize(size)
    }
}
