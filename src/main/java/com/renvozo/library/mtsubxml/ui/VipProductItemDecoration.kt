package com.renvozo.library.mtsubxml.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.ui.product.VipSubProductAdapter

class VipProductItemDecoration(
    edgeSpacingDp: Float,
    itemSpacingDp: Float,
    bottomSpacingDp: Float = 0f,
    var compactMode: Boolean
) : RecyclerView.ItemDecoration() {
    private val edgeSpacingPx = (edgeSpacingDp + 0.5f).toInt()
    private val middleSpacingPx = ((itemSpacingDp / 2f) + 0.5f).toInt()
    private val topSpacingPx = (0.5f).toInt()
    private val bottomSpacingPx = (bottomSpacingDp + 0.5f).toInt()
    @JvmField var compactTop: Boolean = false
    @JvmField var skipDecoration: Boolean = false

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (skipDecoration) {
            outRect.setEmpty()
            return
        }
        val adapter = parent.adapter ?: return
        val itemCount = adapter.itemCount
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || itemCount <= 0) {
            return
        }
        val vipAdapter = parent.adapter as? VipSubProductAdapter
        if (vipAdapter != null && vipAdapter.shouldShowMeidouHint()) {
            // 首项无上间距, 末项无下间距, 其余上下各 5dp
            val offsets = if (position >= 0 && position < itemCount) {
                if (itemCount == 1) {
                    ProductListSpacing.VerticalOffsets(0, 0)
                } else {
                    ProductListSpacing.VerticalOffsets(
                        if (position == 0) 0 else 5,
                        if (position != itemCount - 1) 5 else 0
                    )
                }
            } else {
                ProductListSpacing.VerticalOffsets(0, 0)
            }
            outRect.top = DensityUtils.dpToPx(offsets.topDp)
            outRect.bottom = DensityUtils.dpToPx(offsets.bottomDp)
            return
        }
        val reduceBottom = compactMode && itemCount <= 3
        val bottomSpacing = if (reduceBottom) 0 else bottomSpacingPx
        val top = topSpacingPx
        val edge = edgeSpacingPx

        if (itemCount == 1) {
            outRect.top = if (compactTop) 0 else (edge + top)
            outRect.bottom = if (compactTop) {
                0
            } else {
                val trailing = if (compactMode) (edge - DensityUtils.dpToPx(8)) else edge
                trailing + bottomSpacing
            }
            return
        }

        val middle = middleSpacingPx
        when (position) {
            0 -> {
                outRect.top = if (compactTop) 0 else (edge + top)
                outRect.bottom = middle
            }

            itemCount - 1 -> {
                outRect.top = middle
                if (compactTop) {
                    outRect.bottom = 0
                } else if (compactMode) {
                    outRect.bottom = edge - DensityUtils.dpToPx(8) + bottomSpacing
                } else {
                    outRect.bottom = edge + bottomSpacing
                }
            }

            else -> {
                outRect.top = middle
                outRect.bottom = middle
            }
        }
    }
}
