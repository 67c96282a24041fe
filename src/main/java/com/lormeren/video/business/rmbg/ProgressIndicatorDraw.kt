/*
 * Draws a horizontal slider centred vertically: a dark 2dp track across the full width, a white
 * fill for the progress, and a 6dp-radius thumb at the fill's end.
 */
package com.lormeren.video.business.rmbg

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import kotlin.ranges.coerceIn

internal class ProgressIndicatorDraw(
    private val progress: Float,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val strokeHeight = drawScope.run { 2.dp.toPx() }
        val centerY = drawScope.size.height / 2f
        // The 999 corner radius is far larger than the 2dp stroke, so both ends are fully rounded
        // into a pill shape.
        drawScope.drawRoundRect(
            color = Color(0xFF303237),
            topLeft = Offset(0f, centerY - strokeHeight / 2f),
            size = Size(drawScope.size.width, strokeHeight),
            cornerRadius = CornerRadius(999f, 999f),
        )
        // Progress is clamped to 0..1. For example, on a 300px-wide area a progress of 1.4 draws a
        // 300px fill, and −0.2 draws no fill.
        drawScope.drawRoundRect(
            color = Color.White,
            topLeft = Offset(0f, centerY - strokeHeight / 2f),
            size = Size(drawScope.size.width * progress.coerceIn(0f, 1f), strokeHeight),
            cornerRadius = CornerRadius(999f, 999f),
        )
        val thumbRadius = drawScope.run { 6.dp.toPx() }
        // The thumb centre is shifted 1dp left of the fill's end, so at progress 0 it sits 1dp
        // past the left edge.
        drawScope.drawCircle(
            color = Color(0xFFF3F5FA),
            radius = thumbRadius,
            center = Offset(drawScope.size.width * progress.coerceIn(0f, 1f) - drawScope.run { 1.dp.toPx() }, centerY),
        )
    }
}
