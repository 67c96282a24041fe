/*
 * Draws a vertical bar, 2 dp wide in white at 10% opacity, centred horizontally, from topInset
 * plus barHeight down to the bottom, unless hidden.
 */
package com.lormeren.video.business.ralmevel

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import app.theme.AppColors

class RalmeVelDrawBehindLambda(
    private val hidden: Boolean,
    private val topInset: Float,
    private val barHeight: Float,
    private val colors: AppColors,
) : (Any?) -> Any? {
    fun invoke(e: DrawScope) {
        if (!hidden) {
            val barWidth = with(e) { 2.dp.toPx() }
            // Both values are treated as dp; for example 20 and 40 start the bar 60 dp down,
            // converted to pixels.
            val top = with(e) { (topInset + barHeight).dp.toPx() }
            e.drawRect(
                color = colors.white.copy(alpha = 0.1f),
                topLeft = Offset(x = (e.size.width - barWidth) / 2f, y = top),
                size = Size(width = barWidth, height = e.size.height - top),
            )
        }
    }

    override fun invoke(p1: Any?): Any = invoke(p1 as DrawScope)
}
