/*
 * Draws an image span centred vertically on the surrounding text instead of sitting on the
 * baseline.
 */
package com.renvozo.library.mtsubxml.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 *
 * 将图片相对文字垂直居中绘制的 ImageSpan
 */
class CenteredImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val drawable = drawable ?: return
        val metrics = paint.fontMetricsInt
        // The text's middle is y + (ascent+descent)/2, and subtracting half the drawable height
        // centres the image on it; e.g. y=100, ascent=-40, descent=10, bottom=30 gives 70.
        val transY =
            (y + (metrics.descent + metrics.ascent) / 2f - drawable.bounds.bottom / 2f)

        canvas.save()
        canvas.translate(x, transY)
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fontMetricsInt: Paint.FontMetricsInt?): Int {
        // Width is bounds.right, and fontMetricsInt stays untouched, so line height follows the
        // text.
        return drawable?.bounds?.right ?: super.getSize(paint, text, start, end, fontMetricsInt)
    }
}
