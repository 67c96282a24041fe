/*
 * Compose draw callback that strokes a rounded-rectangle track, then overlays a progress stroke
 * along the same outline. The progress arc ends at the outline point nearest the top centre and
 * runs backward along the path by progress times the outline length. Android PathMeasure finds
 * that point by sampling and cuts the segment, which wraps around the path start when needed.
 */
package com.lormeren.video.business.rmbg

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import android.graphics.PathMeasure
import kotlin.math.max

private class CircleProgressDrawer(
    private val strokeWidthDp: Float,
    private val indicatorSizeDp: Float,
    private val trackColor: Color,
    private val progress: Float,
    private val progressColor: Color
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val strokeWidthPx = with(drawScope) { strokeWidthDp.dp.toPx() }
        val halfStroke = strokeWidthPx / 2f
        // indicatorSizeDp is used as the corner radius, not as an overall size.
        val cornerRadiusPx = with(drawScope) { indicatorSizeDp.dp.toPx() }

        // The rectangle is inset by half the stroke width so the full stroke stays inside the draw
        // bounds.
        val rectOffset = Offset(halfStroke, halfStroke)
        val rectSize = Size(
            width = drawScope.size.width - strokeWidthPx,
            height = drawScope.size.height - strokeWidthPx
        )

        val strokeStyle = Stroke(width = strokeWidthPx, cap = StrokeCap.Round, join = StrokeJoin.Round)

        drawScope.drawRoundRect(
            color = trackColor,
            topLeft = rectOffset,
            size = rectSize,
            cornerRadius = CornerRadius(cornerRadiusPx, cornerRadiusPx),
            style = strokeStyle
        )

        // Written as a negation so that NaN, zero and negative progress all stop after the track
        // is drawn.
        if (!(progress > 0f)) return

        val rectPath = Path().apply {
            addRoundRect(
                RoundRect(
                    rect = Rect(rectOffset, rectSize),
                    topLeft = CornerRadius(cornerRadiusPx, cornerRadiusPx),
                    topRight = CornerRadius(cornerRadiusPx, cornerRadiusPx),
                    bottomRight = CornerRadius(cornerRadiusPx, cornerRadiusPx),
                    bottomLeft = CornerRadius(cornerRadiusPx, cornerRadiusPx)
                )
            )
        }

        // forceClosed is false, but the round rect contour is already closed, so the length covers
        // the full outline.
        val pathMeasure = PathMeasure(rectPath.asAndroidPath(), false)
        val totalLength = pathMeasure.length
        // Progress is clamped to 0..1 first, so a value above 1 still draws at most the full
        // outline.
        val targetLength = (progress.coerceIn(0f, 1f) * totalLength).coerceIn(0f, totalLength)
        if (targetLength <= 0f) return

        val segmentPath = android.graphics.Path()
        val topCenterX = rectOffset.x + rectSize.width / 2f
        val topCenterY = rectOffset.y

        val pos = FloatArray(2)

        // Find the point on the outline closest to the top center by sampling.
        var minDistance = Float.POSITIVE_INFINITY
        var minDistanceOnPath = 0f
        // Caps sampling at about 2000 points. For example, a 4000 px outline is sampled every 2
        // px, while short outlines are sampled every 1 px.
        val sampleStep = max(1f, totalLength / 2000f)

        var distance = 0f
        while (distance <= totalLength) {
            pathMeasure.getPosTan(distance, pos, null)
            val dx = pos[0] - topCenterX
            val dy = pos[1] - topCenterY
            val sqrDistance = dx * dx + dy * dy
            if (sqrDistance < minDistance) {
                minDistance = sqrDistance
                minDistanceOnPath = distance
            }
            distance += sampleStep
        }

        // Example: total 1000, anchor 100, target 300 gives start -200. The else branch then takes
        // 800..1000 and 0..100, which joins across the path start.
        val startDistance = minDistanceOnPath - targetLength
        if (startDistance >= 0f) {
            // startWithMoveTo true begins each piece as a new contour in segmentPath.
            pathMeasure.getSegment(startDistance, minDistanceOnPath, segmentPath, true)
        } else {
            pathMeasure.getSegment(startDistance + totalLength, totalLength, segmentPath, true)
            pathMeasure.getSegment(0f, minDistanceOnPath, segmentPath, true)
        }

        drawScope.drawPath(
            path = segmentPath.asComposePath(),
            color = progressColor,
            style = strokeStyle
        )
    }
}
