/*
 * Draws a circular progress ring into a DrawScope: first a full track circle, then a clockwise
 * progress arc that starts at the top, with both inset by half the stroke width.
 */
package com.lormeren.video.dialog

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

class ProgressArcDrawer(val progress: Float) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) = scope.run {
        val w = size.width
        val h = size.height

        val borderWidth = progressStrokeWidth.toPx()
        // Shrinking the box by one stroke width and shifting it by half keeps the whole stroke
        // inside the bounds; for example, a 100px box with an 8px stroke gives a 92px arc at (4,
        // 4).
        val sweepWidth = (w - borderWidth)
        val sweepHeight = (h - borderWidth)
        val sweepSize = Size(sweepWidth, sweepHeight)
        val sweepOffset = Offset(borderWidth / 2f, borderWidth / 2f)

        // 进度环-底环
        drawArc(
            color = trackColor,
            startAngle = -90f,
            sweepAngle = 360f,
            useCenter = false,
            size = sweepSize,
            topLeft = sweepOffset,
            style = Stroke(width = borderWidth),
        )

        // 进度环
        val sweepAngle =
            if (progress >= 1f) 360f else (progress * 360f).coerceAtMost(360f - 8f)
        // Below 1 the sweep is capped at 352°, so 0.99 draws 352° instead of 356.4°, and 1 or more
        // draws 360°; zero or negative progress skips the arc.
        if (sweepAngle > 0) {
            drawArc(
                progressColor,
                startAngle = -90f,
                sweepAngle = sweepAngle,
                useCenter = false,
                size = sweepSize,
                topLeft = sweepOffset,
                style = Stroke(
                    width = borderWidth,
                    // 进度接近100且还不是100时，尾部变尖角
                    cap = if (progress >= 0.98f && progress < 1f) StrokeCap.Butt else StrokeCap.Round
                ),
            )
        }
    }
}
