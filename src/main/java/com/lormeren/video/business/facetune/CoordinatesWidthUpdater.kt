/*
 * Copies the measured pixel width of a laid-out node into a shared Int state on each call.
 */
package com.lormeren.video.business.facetune

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

internal class CoordinatesWidthUpdater(
    private val targetState: MutableState<Int>
) : (LayoutCoordinates) -> Unit {

    override fun invoke(coordinates: LayoutCoordinates) {
        targetState.value = coordinates.size.width
    }
}
