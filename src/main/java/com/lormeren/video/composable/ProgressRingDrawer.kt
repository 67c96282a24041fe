/*
 * Draw callback for a slider-like control: it paints a rounded track over the whole draw area,
 * then a circular thumb centred vertically, choosing the active or inactive colours for both from
 * filled.
 */
package com.lormeren.video.composable

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class ProgressRingDrawer(
    private val filled: Boolean,
    private val activeColor: Color,
    private val inactiveColor: Color,
    private val ringWidth: Dp,
    private val strokeWidth: Dp,
    private val thumbActiveColor: Color,
    private val thumbColor: Color,
    private val thumbOffset: Dp,
    private val progressState: State<Float>,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val base = if (filled) {
            activeColor
        } else {
            inactiveColor
        }
        // Half of ringWidth as the corner radius gives pill ends when ringWidth equals the area
        // height, e.g. 8.dp gives 4.dp corners.
        val cornerRadius = ringWidth / 2f
        drawScope.drawRoundRect(
            color = base,
            cornerRadius = CornerRadius(
                with(drawScope) { cornerRadius.toPx() },
                with(drawScope) { cornerRadius.toPx() }
            ),
            style = if (strokeWidth > 0.dp) {
                // A positive strokeWidth draws only the outline; 0.dp or less fills the track.
                Stroke(width = with(drawScope) { strokeWidth.toPx() })
            } else {
                Fill
            }
        )
        // thumb
        val bound = if (filled) {
            thumbActiveColor
        } else {
            thumbColor
        }
        // thumbOffset is used as the radius, and progressState.value is used directly as the
        // centre x in pixels.
        drawScope.drawCircle(
            color = bound,
            radius = with(drawScope) { thumbOffset.toPx() },
            center = Offset(
                x = progressState.value,
                y = drawScope.size.height / 2
            )
        )

    }
}
