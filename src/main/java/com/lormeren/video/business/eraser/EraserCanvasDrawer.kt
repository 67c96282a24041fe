/*
 * Draws the brush bitmap into one rectangle of a Compose canvas, tinted with the erase-mask
 * colour. An instance is passed where a DrawScope lambda is expected and does all its work in a
 * single invoke call.
 */
package com.lormeren.video.business.eraser

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast

/** Tint of the erase mask: the accent the add brush paints with (80% opaque). */
val EraserMaskTint = Color(0xCCFA5141)

class EraserCanvasDrawer(
    private val brush: ImageBitmap,
    private val drawArea: Rect
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // 1) 目标区域左上角偏移
        val dstOffset = IntOffset(drawArea.left.roundToInt(), drawArea.top.roundToInt())

        // 2) 目标区域尺寸，宽高至少为 1
        val dstW = drawArea.width.roundToInt().coerceAtLeast(1)
        // Rounding can turn a thin side into 0. For example, a height of 0.4 rounds to 0, so it is
        // raised to 1 to keep the destination at least one pixel in each direction.
        val dstH = drawArea.height.roundToInt().coerceAtLeast(1)
        val dstSize = IntSize(dstW, dstH)

        // 3) 着色 colorFilter
        val colorFilter = ColorFilter.tint(EraserMaskTint)

        drawScope.drawImage(
            image = brush,
            dstOffset = dstOffset,
            dstSize = dstSize,
            colorFilter = colorFilter
        )
    }
}
