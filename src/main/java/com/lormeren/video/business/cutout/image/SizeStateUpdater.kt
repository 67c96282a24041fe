/*
 * Copies a layout's measured size, in pixels, into a Compose state each time it is called,
 * replacing the previous value.
 */
package com.lormeren.video.business.cutout.image

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize

class SizeStateUpdater(
    val sizeState: MutableState<IntSize>,
) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(it: LayoutCoordinates) {
        sizeState.value = it.size
    }
}
