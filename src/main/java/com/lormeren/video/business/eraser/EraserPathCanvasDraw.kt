/*
 * Draws the current freehand stroke as one open polyline through the points held in a Compose
 * state. The point list is read at draw time, so each call draws whatever the state holds at that
 * moment. Round caps and joins soften the stroke's ends and corners.
 */
package com.lormeren.video.business.eraser

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

class EraserPathCanvasDraw(
    val strokeWidth: Float,
    val color: Long,
    val pointsState: MutableState<List<Offset>>,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val points = pointsState.value
        // An empty list or a single point draws nothing, because at least two points are needed
        // for a segment.
        if (points.size > 1) {
            val stroke = Stroke(width = strokeWidth, cap = StrokeCap.Round, join = StrokeJoin.Round)
            val path = Path()
            // Start the path at the first point, then connect the remaining points in order
            path.moveTo(pointsState.value.first().x, pointsState.value.first().y)
            val pointCount = pointsState.value.size
            // For points A, B and C, this loop adds the segments A to B and B to C, and the path
            // is never closed.
            for (index in 1 until pointCount) {
                path.lineTo(pointsState.value[index].x, pointsState.value[index].y)
            }
            // The Long holds a packed Compose color value, converted to a Color through its
            // unsigned bits.
            drawScope.drawPath(path, Color(color.toULong()), style = stroke)
        }
    }
}
