/*
 * The fragment posts this runnable after it attaches an adapter with more than two products. It
 * tells the centering layout manager to open on the selected product instead of scrolling there.
 * The offset centres a card: on a 1080 px screen, with 107 dp at density 3 being 321 px, the
 * offset is (1080 - 321) / 2 = 379.5, stored as 379.
 */
package com.renvozo.library.mtsubxml.ui

import androidx.recyclerview.widget.RecyclerView
import com.renvozo.iab.googlepay.internal.util.DensityUtils
import com.renvozo.library.mtsubxml.base.rv.CenterLayoutManagerWithInitPosition
import com.renvozo.library.mtsubxml.ui.product.VipSubProductAdapter

class CenterScrollRunnable2(
    private val adapter: VipSubProductAdapter,
    private val fragment: VipSubMdDialogFragment,
    private val recyclerView: RecyclerView,
    private val layoutManager: CenterLayoutManagerWithInitPosition?
) : Runnable {
    override fun run() {
        val index = adapter.indexOfProduct(adapter.selectedProductId)
        // A selected product at index 0, or one that is not found, leaves the list at its start.
        if (index == -1 || index <= 0) return
        val screenWidth = recyclerView.resources.displayMetrics.widthPixels
        val offset = (screenWidth - DensityUtils.dp2px(95f + 12f)) / 2.0f
        layoutManager?.apply {
            this.pendingOffset = offset.toInt()
            this.pendingPosition = index
        }
    }
}
