package com.lormeren.video.composable

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.unit.Dp

/** A blurred shadow of [shape] in [color], painted behind the content (see OuterShadow). */
fun Modifier.coloredShadow(blur: Dp, color: Color, shape: Shape): Modifier =
    drawBehind(OuterShadow(shape = shape, color = color, blurRadius = blur))

/**
 * A [width] stroke along [shape], drawn over the content and [offset] inside its bounds, so the
 * line stays within a clipped shape.
 */
fun Modifier.innerBorder(shape: Shape, color: Color, width: Dp, offset: Dp): Modifier =
    drawWithContent {
        drawContent()
        val inset = offset.toPx() + width.toPx() / 2
        val inner = Size(size.width - inset * 2, size.height - inset * 2)
        if (inner.width > 0f && inner.height > 0f) {
            translate(inset, inset) {
                drawOutline(shape.createOutline(inner, layoutDirection, this), color, style = Stroke(width.toPx()))
            }
        }
    }
