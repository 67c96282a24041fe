/*
 * Draws the text with fill-and-stroke paint, so each glyph gets an outline of strokeWidth pixels
 * that thickens it to a semi-bold look; changing strokeWidth redraws the view.
 */
package com.nordadex.uikit.multilingual

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

open class SemiBoldTextView : AutoFitTextView {

    companion object{
        const val BOLD = 0.80F

        const val TAB_BOLD = 1.20F

    }

    var strokeWidth = BOLD
        set(value) {
            field = value
            invalidate()
        }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context) : this(context, null)

    override fun onDraw(canvas: Canvas) {
        // Set on every draw, just before the text is drawn with this paint.
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = strokeWidth
        super.onDraw(canvas)
    }
}
