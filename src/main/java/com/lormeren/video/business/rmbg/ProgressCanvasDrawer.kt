/*
 * Draws a progress bar whose length and height come from brushSizePx. It fills a rectangle from
 * the left edge up to the progress point, then draws the brush image, 12dp wide, centred on that
 * point. Nothing clamps percent, so values above 100 draw past the measured width.
 */
package com.lormeren.video.business.rmbg

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

class ProgressCanvasDrawer(
    private val percent: Int,
    private val sizePx: Long,
    private val brush: ImageBitmap,
    private val brushSizePx: MutableState<IntSize>
) : Function1<DrawScope, Unit> {

    override fun invoke(scope: DrawScope) {
        // The 6dp shift is half the image width, so the image is centred on the progress point.
        val startX = 0.0f - with(scope) { 6.0f.dp.roundToPx() }
        val progressFraction = this.percent / 100.0f
        // Example: percent 50, width 200px, with 6dp = 18px: newX = 0.5 * 200 - 18 = 82, the
        // filled width is 18 + 82 = 100px, and the image spans 82 to 118px, centred on 100.
        val newX = progressFraction * this.brushSizePx.value.width + startX

        // Filled part of the bar, up to the current progress
        val sizeOffset = Size(
            with(scope) { 6.0f.dp.roundToPx() } + newX,
            this.brushSizePx.value.height.toFloat()
        )

        // sizePx holds the packed fill colour.
        scope.drawRect(color = Color(this.sizePx.toULong()), size = sizeOffset)

        // Image drawn at the progress position
        val rectOffset = IntOffset(newX.toInt(), 0)
        // The image keeps the bar's full height and a fixed width of 12dp.
        val rectSize = IntSize(
            with(scope) { 12.0f.dp.roundToPx() },
            this.brushSizePx.value.height
        )

        scope.drawImage(image = this.brush, dstOffset = rectOffset, dstSize = rectSize)
    }
}
