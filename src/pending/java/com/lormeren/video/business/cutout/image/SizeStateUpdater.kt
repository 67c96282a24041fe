package com.lormeren.video.business.cutout.image

import androidx.compose.runtime.MutableState
import ui.PackedOffsetValue

class SizeStateUpdater(
    val sizeState: MutableState<PackedOffsetValue>,
) : Function1<androidx.compose.ui.layout.k_2, Unit> {
    /**
     * Each callback overwrites sizeState, so readers only ever see the most recent value.
     */
    override fun invoke(it: androidx.compose.ui.layout.k_2) {
        sizeState.value = PackedOffsetValue(it.a())
    }
}
