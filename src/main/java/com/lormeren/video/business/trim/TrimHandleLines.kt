/*
 * Draws two white lines, one hugging the top edge and one hugging the bottom edge of the draw
 * area, each running from the start position shifted by the offset to the end position. All three
 * states are read again every time it draws.
 */
package com.lormeren.video.business.trim

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Draws the top and bottom border lines of the selected trim range.
 */
class TrimHandleLines(
    val startState: MutableState<Float>,
    val strokeWidth: Float,
    val endState: MutableState<Float>,
    val offsetState: MutableState<Int>,
) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            var top = startState.value
            top += offsetState.value
            var bottom = endState.value

            // The y of half the stroke width keeps the whole stroke inside the top edge. For
            // example, a 4px stroke centred at y=2 covers rows 0 to 4.
            drawLine(
                start = Offset(top, strokeWidth / 2f),
                end = Offset(bottom, strokeWidth / 2f),
                strokeWidth = strokeWidth,
                color = Color.White
            )

            // Only the start x gets the offset; the end x is used exactly as stored.
            top = startState.value
            top += offsetState.value
            bottom = endState.value
            // The y of height minus half the stroke keeps the bottom stroke fully inside the area.
            drawLine(
                start = Offset(top, size.height - strokeWidth / 2f),
                end = Offset(bottom, size.height - strokeWidth / 2f),
                strokeWidth = strokeWidth,
                color = Color.White
            )
        }
    }
}
