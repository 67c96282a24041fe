/*
 * Records a layout's measured width into widthState each time its global position is reported.
 */
package com.lormeren.video.business.bodytune

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

class WidthTracker(val widthState: MutableState<Int>) :
    Function1<LayoutCoordinates, Unit> {

    override fun invoke(coordinates: LayoutCoordinates) {
        // The laid-out width in pixels
        widthState.value = coordinates.size.width
    }
}
