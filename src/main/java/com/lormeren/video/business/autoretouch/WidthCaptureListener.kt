/*
 * Layout callback that stores the element's width into widthState each time it is positioned, so
 * readers of that state recompose.
 */
package com.lormeren.video.business.autoretouch

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

class WidthCaptureListener(
    private val widthState: MutableState<Int>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(layoutCoordinates: LayoutCoordinates) {
        // the laid-out width in pixels
        widthState.value = layoutCoordinates.size.width
    }
}
