package com.nordadex.uikit.seek

import android.graphics.Canvas
import android.graphics.Paint

/**
 * A dot at a default progress value, if one is set. While dragging, a progress within
 * AUTO_ADSORB_FIXED_VALUE of it snaps to it.
 */
class XSeekDefaultPositionPart(xSeekBar: XSeekBar) : XSeekDrawPart(xSeekBar) {

    var defaultProgress: Int? = null

    val defaultPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    private var defaultX = 0f

    override fun calculateDrawValue(fromUser: Boolean) {
        defaultX = defaultProgress?.let { parent.calculateProgressX(it.toFloat()) } ?: 0f
        defaultPaint.color = parent.mBackgroundColor
    }

    override fun onDraw(canvas: Canvas) {
        if (defaultProgress == null) return
        canvas.drawCircle(defaultX, parent.customHeight / 2.0f, parent.contentHeight, defaultPaint)
    }

    override fun findAdsorbProgress(progress: Int): Int? {
        val target = defaultProgress ?: return null
        val fixed = XSeekBar.AUTO_ADSORB_FIXED_VALUE
        return if (progress >= target - fixed && progress <= target + fixed) target else null
    }
}
