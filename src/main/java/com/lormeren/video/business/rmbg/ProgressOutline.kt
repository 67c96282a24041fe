/*
 * Gives a rectangular shape that covers the full width and a top part of the height scaled by the
 * state's fraction.
 */
package com.lormeren.video.business.rmbg

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.Density

internal class ProgressOutline(
    private val fractionState: State<Float>,
) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline {
        val endX = size.width
        // The fraction is read each time an outline is built, and it is not clamped. For example,
        // with a 200px height, 0.25 gives a 50px-tall rectangle, and values above 1 extend past
        // the bounds.
        val progress = fractionState.value
        val endY = size.height * progress
        return Outline.Rectangle(Rect(0f, 0f, endX, endY))
    }
}
