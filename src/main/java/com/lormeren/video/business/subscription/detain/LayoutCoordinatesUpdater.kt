/*
 * Layout callback that writes the given coordinates into the state, replacing any earlier value on
 * each call.
 */
package com.lormeren.video.business.subscription.detain

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

class LayoutCoordinatesUpdater(
    private val state: MutableState<LayoutCoordinates?>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        state.value = coordinates
    }
}
