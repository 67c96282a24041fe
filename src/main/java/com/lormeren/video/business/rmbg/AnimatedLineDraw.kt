/*
 * Draws an image as a full-width band, 12dp tall, whose vertical position follows the animated
 * alpha value from the top to the bottom of the draw area. It draws nothing when showLine is true.
 */
package com.lormeren.video.business.rmbg

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

internal class AnimatedLineDraw(
    private val showLine: Boolean,
    private val image: ImageBitmap,
    private val alpha: Animatable<Float, AnimationVector1D>,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        if (showLine) {
            return
        }
        // The image's centre sits at alpha times the height. For example, with a 40px-tall image,
        // a 1000px area and alpha 0.5, the top is 1000 × 0.5 − 20 = 480px.
        val lineTop = 0f - image.height / 2f
        val lineOffset = IntOffset(0, (drawScope.size.height * alpha.value + lineTop).toInt())
        // The band is drawn at the full width and a fixed height whatever the image's size, so the
        // image is stretched to fit.
        val lineSize = IntSize(
            drawScope.size.width.toInt(),
            drawScope.run { 12.dp.roundToPx() },
        )
        drawScope.drawImage(
            image = image,
            dstOffset = lineOffset,
            dstSize = lineSize,
        )
    }
}
