package com.lormeren.video.business.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize

/**
 * Layout callback that keeps the measured size of a node in [state]. Kind 1 is the size of the
 * trim track's thumbnail strip, which decides how many frames the strip needs.
 */
class HomeCallbackAdapter(private val state: MutableState<IntSize>, private val kind: Int) : (LayoutCoordinates) -> Unit {

    override fun invoke(coordinates: LayoutCoordinates) {
        if (kind == 1 && state.value != coordinates.size) {
            state.value = coordinates.size
        }
    }
}
