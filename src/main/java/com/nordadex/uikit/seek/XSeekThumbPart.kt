package com.nordadex.uikit.seek

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

/**
 * The round thumb at the progress position: a disc in the indicator color with a thin outline,
 * and, while the thumb indicator is enabled, a smaller white dot inside it.
 */
class XSeekThumbPart(xSeekBar: XSeekBar) : XSeekDrawPart(xSeekBar) {

    var thumbRadius: Float = 0f

    val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }

    val thumbIndicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }

    private var centerX = 0f
    private var centerY = 0f

    override fun calculateDrawValue(fromUser: Boolean) {
        centerX = parent.progressX
        centerY = parent.customHeight / 2.0f
    }

    override fun onDraw(canvas: Canvas) {
        if (thumbRadius <= 0f) return
        canvas.drawCircle(centerX, centerY, thumbRadius, thumbIndicatorPaint)
        if (parent.isEnableStroke) {
            parent.mStrokePaint.strokeWidth = parent.strokeWidth
            canvas.drawCircle(centerX, centerY, thumbRadius, parent.mStrokePaint)
        }
        if (parent.isEnableThumbIndicator) {
            canvas.drawCircle(centerX, centerY, thumbRadius / 2.0f, thumbPaint)
        }
    }
}
