package com.renvozo.library.mtsubxml.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.renvozo.iab.googlepay.internal.util.DensityUtils

internal class BannerItemDecoration(
    edgeSpacingDp: Float,
    itemSpacingDp: Float,
    private val trailingInsetEnabled: Boolean,
    private val showSingleItem: Boolean
) : RecyclerView.ItemDecoration() {
    private val edgeSpacingPx = (edgeSpacingDp + 0.5f).toInt()
    private val middleSpacingPx = ((itemSpacingDp / 2f) + 0.5f).toInt()

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val adapter = parent.adapter ?: return
        val itemCount = adapter.itemCount
        if (parent.adapter?.itemCount == 1 && !showSingleItem) {
            return
        }
        val position = parent.getChildAdapterPosition(view)
        val middleSpacing = middleSpacingPx
        val edgeSpacing = edgeSpacingPx

        when (position) {
            0 -> {
                outRect.left = edgeSpacing
                outRect.right = middleSpacing
            }

            itemCount - 1 -> {
                outRect.left = middleSpacing
                if (trailingInsetEnabled) {
                    outRect.right = edgeSpacing - DensityUtils.dpToPx(8)
                } else {
                    outRect.right = edgeSpacing
                }
            }

            else -> {
                outRect.left = middleSpacing
                outRect.right = middleSpacing
            }
        }
    }
}
