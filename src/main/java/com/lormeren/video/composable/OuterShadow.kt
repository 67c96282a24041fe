/*
 * Returns a DrawScope lambda that draws only a blurred, colored copy of the shape, never any
 * content. The shape is enlarged by spread on each side and moved by the offset. The outline is
 * built once per draw for the enlarged size, then painted through the native canvas under a
 * translation that is undone afterwards.
 */
package com.lormeren.video.composable

import android.graphics.BlurMaskFilter
import android.graphics.Paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun OuterShadow(
    shape: Shape,
    color: Color = Color.Black,
    blurRadius: Dp = 3.dp,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    spread: Dp = 0.dp
): DrawScope.() -> Unit = {
    // 计算被外扩后的尺寸即 spread 属性
    var spreadPx = spread.toPx()
    val rect = this.size.copy(
        width = this.size.width + spreadPx * 2,
        height = this.size.height + spreadPx * 2
    )
    val outline = shape.createOutline(rect, this.layoutDirection, this)
    val outlinePath = Path().apply {
        // The outline is built for the enlarged rect, so its origin sits at 0,0 and must be
        // shifted back by spreadPx when drawn.
        addOutline(outline)
    }

    // 绘制模糊阴影层
    drawIntoCanvas { canvas ->
        val paint = Paint()
        paint.apply {
            this.isAntiAlias = true
            this.color = color.toArgb()

            // A blur mask filter is applied only when the radius is positive; otherwise the shadow
            // is a sharp, solid copy of the shape.
            if (blurRadius.toPx() > 0) {
                this.maskFilter = BlurMaskFilter(
                    blurRadius.toPx(),
                    BlurMaskFilter.Blur.NORMAL
                )
            }
            // Example: spread 4 px and offset (0, 2 px) give dx = -4 and dy = -2. The enlarged
            // shape then sticks out 4 px on the left and right, 2 px above, and 6 px below.
            val dx = offsetX.toPx() - spreadPx
            val dy = offsetY.toPx() - spreadPx
            canvas.translate(dx, dy)

            canvas.nativeCanvas.drawPath(
                outlinePath.asAndroidPath(), this
            )

            // The inverse translate puts the canvas back, so later drawing in the same scope is
            // not shifted.
            canvas.translate(-dx, -dy)
        }

    }


}
