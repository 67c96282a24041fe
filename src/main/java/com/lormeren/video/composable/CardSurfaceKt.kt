/*
 * Modifier helpers that paint a card: dropShadow blurs the shape behind the content, innerShadow
 * adds a highlight along the shape's inner edge over the content, and figmaCardSurface stacks both
 * with a clip and fill.
 */
package com.lormeren.video.composable

import android.graphics.BlurMaskFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Only the top corners are rounded (28dp); the bottom corners stay square.
 */
val CardShape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp)

fun Modifier.dropShadow(
    blurRadius: Dp,
    color: Color,
    shape: Shape,
): Modifier = drawBehind {
    val outline = shape.createOutline(size, layoutDirection, this)
    val paint = Paint()
    paint.color = color
    val blurPx = blurRadius.toPx()
    // BlurMaskFilter needs a radius above zero, so a 0.dp blur draws the shape with hard edges
    // instead.
    if (blurPx > 0f) {
        paint.asFrameworkPaint().maskFilter = BlurMaskFilter(blurPx, BlurMaskFilter.Blur.NORMAL)
    }
    drawIntoCanvas { canvas ->
        canvas.drawOutline(outline, paint)
    }
}

fun Modifier.innerShadow(
    shape: Shape,
    color: Color,
    blurRadius: Dp,
    offsetY: Dp,
): Modifier = drawWithContent {
    drawContent()
    val outline = shape.createOutline(size, layoutDirection, this)
    val paint = Paint()
    paint.color = color
    drawIntoCanvas { canvas ->
        // Fill the shape, then cut out a blurred, shifted copy so only the inner edge stays visible.
        canvas.saveLayer(size.toRect(), Paint())
        canvas.drawOutline(outline, paint)
        val frameworkPaint = paint.asFrameworkPaint()
        frameworkPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        val blurPx = blurRadius.toPx()
        if (blurPx > 0f) {
            frameworkPaint.maskFilter = BlurMaskFilter(blurPx, BlurMaskFilter.Blur.NORMAL)
        }
        // DST_OUT uses only source alpha, so the cut-out is made opaque; at the 0.08 highlight
        // alpha it would erase just 8% of the fill.
        frameworkPaint.color = Color.Black.toArgb()
        // Shifting the cut-out down leaves an uncovered band at the top edge; with 1.dp that is a
        // 1dp rim, softened by the blur.
        canvas.translate(0f, offsetY.toPx())
        canvas.drawOutline(outline, paint)
        canvas.restore()
    }
}

/**
 * The shadows come before clip so they can spread past the shape, the fill can be a rectangle
 * because the clip already shapes it, and the highlight stays inside the clip.
 */
fun Modifier.figmaCardSurface(
    containerColor: Color,
    shape: RoundedCornerShape = CardShape,
): Modifier = this
    .dropShadow(
        blurRadius = 32.dp,
        color = Color.Black.copy(alpha = 0.18f),
        shape = shape,
    )
    .dropShadow(
        blurRadius = 2.dp,
        color = Color.Black.copy(alpha = 0.04f),
        shape = shape,
    )
    .clip(shape)
    .background(containerColor, RectangleShape)
    .innerShadow(
        shape = shape,
        color = Color.White.copy(alpha = 0.08f),
        blurRadius = 1.dp,
        offsetY = 1.dp,
    )
