package com.nordadex.uikit.seek

import android.graphics.Canvas
import android.graphics.RectF

/**
 * The filled part of the bar: from the start, or from the center point when that is enabled, to
 * the current progress position, as tall as the bar's content height.
 */
class XSeekProgressPart(xSeekBar: XSeekBar) : XSeekDrawPart(xSeekBar) {
    val progressRectF = RectF()

    override fun calculateDrawValue(fromUser: Boolean) {
        val top = parent.customHeight / 2.0f - parent.contentHeight / 2.0f
        val bottom = parent.customHeight / 2.0f + parent.contentHeight / 2.0f
        val start = if (parent.isEnableCenterPoint) parent.centerPointPositionX else parent.progressStartX
        // Left of the center point the fill runs from the progress back to the center.
        progressRectF.set(minOf(start, parent.progressX), top, maxOf(start, parent.progressX), bottom)
    }

    override fun onDraw(canvas: Canvas) {
        if (progressRectF.width() <= 0f) return
        canvas.drawRoundRect(progressRectF, 50.0f, 50.0f, parent.mProgressPaint)
    }
}
