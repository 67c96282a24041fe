/*
 * Reports where a laid-out card sits relative to two fixed bounds: on each call it measures
 * visibility from the given coordinates and passes the result on with the card's key.
 */
package com.lormeren.video.business.home

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates

class CoordinatesReporter2(
    private val onPositioned: (String, HotPickCardVisibility) -> Unit,
    private val key: String,
    private val startBound: Rect,
    private val endBound: Rect
) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(p1: LayoutCoordinates) {
        val measureVisibility = p1.measureHotPickCardVisibility(startBound, endBound)
        onPositioned(key, measureVisibility)
    }
}
