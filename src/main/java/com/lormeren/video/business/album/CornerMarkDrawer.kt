/*
 * Draws a white X across the canvas, inset from every edge by 20% of the shorter side. Each line
 * is 1.15dp wide with rounded ends.
 */
package com.lormeren.video.business.album

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

class CornerMarkDrawer : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        // The dp width is converted with the scope's own density, so the stroke looks the same on
        // every screen.
        val strokeWidth = with(scope) { 1.15.dp.toPx() }
        // For example, on a 50x40 canvas the offset is 8. That gives lines from (8,8) to (42,32)
        // and from (42,8) to (8,32).
        val offset = scope.size.minDimension * 0.2f
        val startPoint1 = Offset(offset, offset)
        val endPoint1 = Offset(
            scope.size.width - offset,
            scope.size.height - offset
        )
        val startPoint2 = Offset(scope.size.width - offset, offset)
        val endPoint2 = Offset(offset, scope.size.height - offset)

        // 绘制第一条交叉线 (从左上角到右下角) 并设置线条粗细
        scope.drawLine(
            start = startPoint1,
            end = endPoint1,
            color = Color.White,
            strokeWidth = strokeWidth,
            cap = StrokeCap.Round
        )
        // 绘制第二条交叉线 (从右上角到左下角) 并设置线条粗细
        scope.drawLine(
            start = startPoint2,
            end = endPoint2,
            color = Color.White,
            strokeWidth = strokeWidth,
            cap = StrokeCap.Round
        )
    }
}
