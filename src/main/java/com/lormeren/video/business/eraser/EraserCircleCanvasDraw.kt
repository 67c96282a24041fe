/*
 * Draws a brush-size preview: a filled circle in the given color with a white ring just inside its
 * edge. Both are centred on the centre of the supplied rectangle, and the circle's diameter equals
 * strokeWidth.
 */
package com.lormeren.video.business.eraser

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

class EraserCircleCanvasDraw(
    val strokeWidth: Float,
    val color: Long,
    val colorProvider: Rect,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // Half the stroke width, so a width of 40 px gives a circle 40 px across.
        val radius = strokeWidth / 2.0f
        val borderWidth = with(drawScope) { 2.dp.toPx() }
        val center = colorProvider.center
        // The Long holds a packed Compose color value, and toULong reinterprets its bits for the
        // Color constructor.
        drawScope.drawCircle(Color(color.toULong()), radius, center)
        // Outline ring drawn just inside the filled circle
        drawScope.drawCircle(Color.White, (radius - (borderWidth / 2.0f)).coerceAtLeast(0.0f), colorProvider.center, style = Stroke(width = borderWidth))
    }
}
