/*
 * Draws a row of pill-shaped cells over a rounded track and highlights the cell at
 * currentPosition. The two colors are read from styled attributes once, at construction. Setting
 * cellCount or currentPosition calls invalidate, so onDraw repaints with the new values. onMeasure
 * sizes the view from the same count, radius and spacing.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.renvozo.library.mtsubxml.AttrIds
import kotlin.jvm.JvmOverloads

/**
 * 指示器
 */
class BannerIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defSlyAttr: Int = 0
) : View(context, attrs, defSlyAttr) {
    private val paint = Paint()
    /**
     * Radius and spacing are converted from dp to whole pixels with rounding. At density 3 the
     * radius is (6 + 0.5).toInt() = 6 px and the spacing is (12 + 0.5).toInt() = 12 px.
     */
    private val dotRadius = (context.resources.displayMetrics.density * 2f + 0.5f).toInt()
    private val dotSpacing = (context.resources.displayMetrics.density * 4 + 0.5f).toInt()
    private var activeColor = Color.parseColor("#00000000")
    private var inactiveColor = Color.parseColor("#00000000")
    private val dotRect = RectF()

    init {
        paint.isAntiAlias = true
        // Index 0 of AttrIds.indicatorAttrs is read as the active color and index 1 as the
        // inactive color. A missing attribute keeps the initial value, and recycle returns the
        // TypedArray afterwards.
        val ta = context.obtainStyledAttributes(attrs, AttrIds.indicatorAttrs, 0, 0)
        activeColor = ta.getColor(0, activeColor)
        inactiveColor = ta.getColor(1, inactiveColor)
        ta.recycle()
        paint.isAntiAlias = true
    }

    /**
     * 指示器元素数量
     */
    var cellCount = 0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * 当前选中位置
     */
    var currentPosition = 0
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // track drawn under the dots with the inactive color
        val trackHeight = dotRadius * 2f
        // Track width example: with radius 6, spacing 12 and 3 cells, trackHeight is 12 and the
        // width is paddingLeft + 3 * (24 + 12) + 12 = paddingLeft + 120.
        val trackWidth =
            paddingLeft + (cellCount * (trackHeight * 2 + dotSpacing)) + trackHeight
        // Because trackHeight / 2 equals dotRadius, trackTop is zero and the track sits at the top
        // edge.
        val trackTop = trackHeight / 2f - dotRadius
        dotRect.set(paddingLeft.toFloat(), trackTop,
            paddingLeft.toFloat() + trackWidth,
            trackTop + trackHeight)
        paint.color = inactiveColor
        canvas.drawRoundRect(dotRect, trackHeight / 2f, trackHeight / 2f, paint)
        // Each cell is four diameters wide, and consecutive cells start dotWidth / 2 + dotSpacing
        // apart. With radius 6 and spacing 12, cells are 48 px wide and start 36 px apart.
        for (i in 0 until cellCount) {
            // Only the cell equal to currentPosition gets activeColor. When currentPosition lies
            // outside 0 until cellCount, no cell is highlighted.
            paint.color = if (i == currentPosition) activeColor else Color.parseColor("#00000000")
            val dotHeight = dotRadius * 2f
            val dotWidth = dotHeight * 4f
            val dotStartX = paddingLeft + (i * (dotWidth / 2 + dotSpacing))
            val dotTop = dotHeight / 2f - dotRadius
            dotRect.set(dotStartX, dotTop, dotStartX + dotWidth, dotTop + dotHeight)
            canvas.drawRoundRect(dotRect, dotHeight / 2f, dotHeight / 2f, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // The width is one diameter per cell, plus spacing between cells, plus horizontal padding;
        // with cellCount 0 the spacing term is -dotSpacing. The height is one diameter, and both
        // go through resolveSize so that parent constraints apply.
        val minWidth = paddingLeft + paddingRight + (cellCount * (dotRadius * 2)) +
                ((cellCount - 1) * dotSpacing)

        val measuredWidth = resolveSize(minWidth, widthMeasureSpec)
        setMeasuredDimension(measuredWidth, resolveSize(dotRadius * 2, heightMeasureSpec))
    }
}
