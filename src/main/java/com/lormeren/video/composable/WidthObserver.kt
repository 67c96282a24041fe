/*
 * Layout callback that copies a node's measured width in pixels into a shared MutableState.
 */
package com.lormeren.video.composable

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

class WidthObserver(
    private val widthState: MutableState<Int>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        widthState.value = coordinates.size.width
    }
}
