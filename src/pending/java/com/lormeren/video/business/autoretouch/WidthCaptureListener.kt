package com.lormeren.video.business.autoretouch

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.k_2

class WidthCaptureListener(
    private val widthState: MutableState<Int>,
) : (k_2) -> Unit {
    /**
     * Overwrites widthState on every callback, and BoxWithConstraintsContent halves the stored
     * value.
     */
    override fun invoke(layoutCoordinates: k_2) {
        // the upper 32 bits of the packed size hold the width
        widthState.value = (layoutCoordinates.a() shr 32).toInt()
    }
}
