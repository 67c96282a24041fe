package com.nordadex.uikit.seek

import android.graphics.Canvas
import android.graphics.RectF

/** The mark at the middle of the range, drawn only while the center point is enabled. */
class XSeekCenterPositionPart(xSeekBar: XSeekBar) : XSeekDrawPart(xSeekBar) {
    val centerRectF = RectF()

    override fun calculateDrawValue(fromUser: Boolean) {
        val halfWidth = parent.mCenterPointWidth / 2.0f
        val halfHeight = parent.mCenterPointHeight / 2.0f
        val centerY = parent.customHeight / 2.0f
        centerRectF.set(
            parent.centerPointPositionX - halfWidth,
            centerY - halfHeight,
            parent.centerPointPositionX + halfWidth,
            centerY + halfHeight
        )
    }

    override fun onDraw(canvas: Canvas) {
        if (!parent.isEnableCenterPoint) return
        canvas.drawRoundRect(centerRectF, halfRadius(), halfRadius(), parent.mProgressPaint)
    }

    private fun halfRadius() = parent.mCenterPointWidth / 2.0f
}
