/*
 * Reserves a gap of dividerHeight under every item of a RecyclerView and paints a themed bar at
 * the top of that gap, skipping the adapter's last item. The bar colour is resolved once from the
 * theme when the decoration is built. getItemOffsets sizes the gap. onDraw then paints under the
 * item content, keeping the parent's padding plus the start and end insets clear on each side.
 */
package com.renvozo.library.mtsubxml.ui.product

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.library.mtsubxml.R

class ItemSpacingDecoration(
    context: Context,
    private val startInset: Int,
    private val endInset: Int,
    private val dividerHeight: Int
) : RecyclerView.ItemDecoration() {

    /**
     * The theme lookup runs once, so a theme change after construction does not recolour the bar.
     */
    private val dividerPaint = Paint().apply {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.colorItemStrokeL3, typedValue, true)
        color = typedValue.data
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Every item gets dividerHeight of bottom space, the last one included, even though no bar
        // is drawn there.
        outRect.set(0, 0, 0, dividerHeight)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + startInset
        val right = parent.width - parent.paddingRight - endInset
        val childCount = parent.childCount
        val itemCount = parent.adapter?.itemCount ?: 0

        for (index in 0 until childCount) {
            val child = parent.getChildAt(index)
            val position = parent.getChildViewHolder(child)?.absoluteAdapterPosition ?: RecyclerView.NO_POSITION
            // Compared against adapter positions, so only the final adapter item loses its bar.
            // With an empty adapter, itemCount - 1 is -1, which equals NO_POSITION, so a child
            // without a position would also be skipped.
            if (position == itemCount - 1) {
                continue
            }
            val layoutParams = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + layoutParams.bottomMargin
            // The bar covers only the upper half of the gap. With dividerHeight 10 it spans from
            // the child's bottom plus margin to 5 px below, leaving 5 px blank; with dividerHeight
            // 3, integer division gives a 1 px bar.
            val bottom = top + dividerHeight / 2
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), dividerPaint)
        }
    }
}
