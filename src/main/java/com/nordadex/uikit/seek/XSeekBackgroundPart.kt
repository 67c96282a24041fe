/*
 * Lays out and draws the track of an XSeekBar as a rounded bar, with an optional outline.
 * calculateDrawValue fills both rectangles from the parent's size, padding and stroke width, and
 * onDraw only reads them, so it must run first. The bar is centred vertically with a thickness of
 * mSeekBarHeight, and nothing is drawn in expand mode.
 */
package com.nordadex.uikit.seek

import android.graphics.Canvas
import android.graphics.RectF

class XSeekBackgroundPart(xSeekBar: XSeekBar) : XSeekDrawPart(xSeekBar) {
    val backgroundRectF = RectF()
    val backgroundStrokeRectF = RectF()

    override fun calculateDrawValue(fromUser: Boolean) {
        val startLeft = parent.paddingLeft.toFloat()
        val right = parent.customWidth - 2 * parent.strokeWidth - parent.paddingRight
        val top = parent.customHeight / 2.0f - parent.mSeekBarHeight / 2.0f
        val bottom = parent.customHeight / 2.0f + parent.mSeekBarHeight / 2.0f
        // Left and right are each moved in by two stroke widths. For example, paddingLeft 10,
        // strokeWidth 2, customWidth 200 and paddingRight 10 give a span of 14 to 186.
        backgroundRectF.set(startLeft + 2 * parent.strokeWidth, top, right, bottom)
        backgroundStrokeRectF.set(backgroundRectF)
        // A negative inset grows the outline rectangle by half a stroke width on each side, so
        // 14..186 becomes 13..187.
        backgroundStrokeRectF.apply {
            inset(-parent.strokeWidth / 2.0f, -parent.strokeWidth / 2.0f)
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (!parent.isEnableExpandMode) {
            canvas.drawRoundRect(backgroundRectF, 50.0f, 50.0f, parent.mBackgroundPaint)
            if (parent.isEnableStroke) {
                parent.mStrokePaint.strokeWidth = parent.strokeWidth
                canvas.drawRoundRect(
                    backgroundStrokeRectF,
                    50.0f,
                    50.0f,
                    parent.mStrokePaint
                )
                parent.mStrokePaint.strokeWidth = parent.strokeWidth
            }
        }
    }


}
