/*
 * Draws a rounded-rectangle outline and a filled circle into the given DrawScope, both using
 * horizontal gradients chosen by enabled. The circle's x position comes from progress, read on
 * every call, and it is centred vertically.
 */
package com.lormeren.video.business.devil

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp

class DevilCanvasDraw(
    val enabled: Boolean,
    val selectedIcons: List<Color>,
    val unselectedIcons: List<Color>,
    val iconSize: Float,
    val iconSpacing: Float,
    val progress: State<Float>,
) : (DrawScope) -> Any? {

    override fun invoke(drawScope: DrawScope): Any? {
        drawScope.run {
            // When enabled is true, selectedIcons is used and otherwise unselectedIcons; the
            // circle below makes the same choice, with the condition written the other way round.
            val brush = Brush.horizontalGradient(if (enabled) selectedIcons else unselectedIcons)
            // iconSize is taken as a stroke width in dp and the corners are fixed at 10 dp, so
            // iconSize 2 gives a 2 dp outline around the full draw area.
            drawRoundRect(
                brush = brush,
                cornerRadius = CornerRadius(10.dp.toPx(), 10.dp.toPx()),
                style = Stroke(iconSize.dp.toPx())
            )
            // Thumb at the current progress, vertically centred
            drawCircle(
                brush = Brush.horizontalGradient(if (!enabled) unselectedIcons else selectedIcons),
                radius = iconSpacing.dp.toPx(),
                center = Offset(progress.value, size.height / 2),
                style = Fill
            )
        }
        return Unit
    }
}
