/*
 * Builds a ContentDrawScope lambda that draws the content first and then an inner shadow on top of
 * it. The shape outline is built, enlarged by spread on every side if needed, and moved back so it
 * surrounds the original bounds. Inside an offscreen layer, the outline is filled with the shadow
 * color. A blurred copy of the same path, shifted by the offset, is then erased with DST_OUT.
 * Color remains only where the shifted copy fails to cover the fill, which is along the edges. The
 * layer is popped in a finally block.
 */
package com.lormeren.video.composable

import android.graphics.BlurMaskFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Path as ComposePath

/**
 * 通用的内阴影绘制实现。
 * 核心做法是先整体绘制内容，再用离屏层叠“阴影轮廓”来确保阴影只落在目标区域内。
 */
fun InnerShadow(
    shape: Shape,
    color: Color = Color.Black,
    blurRadius: Dp = 3.dp,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    spread: Dp = 0.dp
): ContentDrawScope.() -> Unit {
    return {
        // 先绘制原有内容
        drawContent()
        // spread, blur and offsets are converted from Dp to pixels on every draw pass, so they
        // follow the current density.
        val spreadPx = spread.toPx()
        // 生成外层轮廓：spread 作为偏移量向外扩展绘制范围
        val outline =
            if (spreadPx == 0f) {
                shape.createOutline(size, layoutDirection, this)
            } else {
                // Example: a 100x40 px size with 4 px spread builds the outline for 108x48. After
                // the later offset of -4,-4, it spans -4..104 by -4..44, and the layer bounds clip
                // it to 0..100 by 0..40.
                shape.createOutline(size.copy(width = size.width + spreadPx * 2, height = size.height + spreadPx * 2), layoutDirection, this)
            }

        // Drawing goes through the native canvas, so an android.graphics.Path is needed. The
        // Compose path only serves to turn the Outline into path segments.
        val shadowPath = Path()
        val outlinePath = ComposePath()
        outlinePath.addOutline(outline)
        shadowPath.addPath(outlinePath.asAndroidPath())
        // 若 spread 向外扩，需要把轮廓平移回原点
        if (spreadPx != 0f) shadowPath.offset(-spreadPx, -spreadPx)

        // The layer bounds use the unenlarged size, so nothing from the spread or the offset copy
        // is drawn outside the composable's own area.
        drawIntoCanvas { canvas ->
            // saveLayer 用于离屏渲染，先画基础形状再减去中心区域即 InnerShadow 效果。
            val canvasWidth = size.width
            val canvasHeight = size.height
            canvas.nativeCanvas.apply {
                // 建立离屏层供 PorterDuff 混合
                val checkPoint =
                    saveLayer(0f, 0f, canvasWidth, canvasHeight, null)

                // try/finally keeps the canvas save stack balanced even if a draw call throws.
                try {
                    val shadowPaint = Paint().apply {
                        isAntiAlias = true
                        this.color = color.toArgb()
                    }
                    // 使用计算好的外扩轮廓铺色，形成受 shape 约束的基础 shadow 区域。
                    drawPath(shadowPath, shadowPaint)

                    // 绘制 shadowPath 并用 DST_OUT 从中挖掉中心区域，生成真正的 inner shadow。
                    val eraser = Paint().apply {
                        isAntiAlias = true
                        this.color = Color.Black.toArgb()
                        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
                        // A blur is added only for a positive radius; at zero the eraser has hard
                        // edges, and the remaining shadow band is sharp.
                        if (blurRadius.toPx() > 0) {
                            maskFilter = BlurMaskFilter(
                                blurRadius.toPx(),
                                BlurMaskFilter.Blur.NORMAL
                            )
                        }
                    }

                    // save/restore limits the translate to the eraser. Example: offsetY of 2 px
                    // moves the erased copy down, which leaves a shadow band along the top edge
                    // and none along the bottom.
                    save()
                    translate(offsetX.toPx(), offsetY.toPx())
                    drawPath(shadowPath, eraser)
                    restore()
                } finally {
                    // Restoring to the checkpoint composites the layer, with its erased center,
                    // onto the content that was already drawn.
                    restoreToCount(checkPoint)
                }
            }
        }
    }
}
