/*
 * Placement callback that turns a card's layout coordinates into a visibility result measured
 * against the start and end rectangles. It reports that result to onPlaced together with the
 * item's id, on every call.
 */
package com.lormeren.video.business.home

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates

private class CoordinatesReporter(
    private val onPlaced: (String, HotPickCardVisibility) -> Unit,
    private val item: HotPickItem,
    private val startRect: Rect,
    private val endRect: Rect
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        onPlaced(item.id, coordinates.measureHotPickCardVisibility(startRect, endRect))
    }
}
