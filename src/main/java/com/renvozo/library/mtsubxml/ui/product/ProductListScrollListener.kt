/*
 * Copies the RecyclerView's scroll state into the adapter's displayMode. On each scroll step it
 * asks the adapter to report exposure, except for large steps during a fling.
 */
package com.renvozo.library.mtsubxml.ui.product

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class ProductListScrollListener(
    private val adapter: VipSubProductAdapter
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        adapter.displayMode = newState
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // For example, while settling, dy = 80 skips the report and dy = 30 sends it; while
        // dragging or idle, any dy sends it.
        if (adapter.displayMode == RecyclerView.SCROLL_STATE_SETTLING && abs(dy) > 50) {
            return
        }
        adapter.reportExposure()
    }
}
