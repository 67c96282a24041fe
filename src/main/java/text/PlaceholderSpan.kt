/*
 * A replacement span that draws nothing and reports zero width. It takes the paint's font metrics
 * during getSize and copies them into the line's metrics, so the line keeps the font's height.
 * ascent throws until getSize has run once, and fontMetrics is uninitialized until then, so both
 * must only be read after layout has measured the span.
 */
package text

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import kotlin.math.ceil

internal class PlaceholderSpan() : ReplacementSpan() {
    /**
     * This value is set by [getSize].
     */
    private var width = 0

    /**
     * Holds the placeholder height above the baseline as a positive number; getSize sets it to 0.
     */
    var ascent = 0
        get() {
            if (!laidOut) {
                throw IllegalStateException("PlaceholderSpan is not laid out yet.")
            }
            return field
        }
        private set

    lateinit var fontMetrics: Paint.FontMetricsInt
        private set

    private var laidOut = false

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,// top of line
        y: Int,// baseline
        bottom: Int,//the bottom height of line
        paint: Paint
    ) {

    }

    @SuppressLint("DocumentExceptions")
    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        laidOut = true
        paint.textSize
        fontMetrics = paint.fontMetricsInt
        // For normal fonts ascent is negative and descent positive, for example -20 and 5; equal
        // or reversed values are rejected.
        if (fontMetrics.descent <= fontMetrics.ascent) {
            throw IllegalArgumentException("Invalid fontMetrics: line height can not be negative.")
        }
        // ceil(0f) is 0, so width and ascent both end up 0.
        width = ceil(0f).toInt()
        ascent = ceil(0f).toInt()
        // fm may be null when the caller only needs the width, and then the line metrics are left
        // untouched.
        fm?.let {
            it.ascent = fontMetrics.ascent
            it.descent = fontMetrics.descent
            it.leading = fontMetrics.leading
            if (it.ascent > -ascent) {//保证 ascent 不小于占位高度。
                it.ascent = -ascent
            }
            // Top and bottom are widened to enclose the possibly raised ascent and the copied
            // descent, never narrowed below the font's own top and bottom.
            it.top = minOf(fontMetrics.top, it.ascent)
            it.bottom = maxOf(fontMetrics.bottom, it.descent)
        }
        if (!laidOut) {
            throw IllegalStateException("PlaceholderSpan is not laid out yet.")
        }
        return width
    }
}
