/*
 * After the children are drawn, draws a short vertical line at each boundary between neighbouring
 * children, centred on the layout's height. A line is skipped wherever either neighbour is
 * selected, so a selected tab has no divider beside it.
 */
package com.renvozo.library.mtsubxml.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat

/**
 * 专属样式 TabLayout，用于绘制两个 Tab 之间 14dp 高度，0.5dp 宽度分割线
 */
class VipSubSegmentedTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayoutCompat(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val density = resources.displayMetrics.density
        // 设置分割线宽度 0.5dp
        paint.strokeWidth = 0.5f * density
        // 分割线半高 7dp
        val lineHeight = 7f * density

        for (index in 0 until childCount - 1) {
            val currentChild = getChildAt(index)
            val nextChild = getChildAt(index + 1)
            // Example: with three tabs and the middle one selected, both boundaries touch it, so
            // neither line is drawn.
            if (currentChild.isSelected || nextChild.isSelected) {
                continue
            }
            // In RTL the first child sits rightmost, so its left edge is the boundary with the
            // next child.
            val dividerX = if (layoutDirection == LAYOUT_DIRECTION_RTL) {
                currentChild.left.toFloat()
            } else {
                currentChild.right.toFloat()
            }
            val dividerStartY = height / 2f - lineHeight
            val dividerEndY = height / 2f + lineHeight
            canvas.drawLine(dividerX, dividerStartY, dividerX, dividerEndY, paint)
        }
    }
}
