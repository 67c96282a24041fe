/*
 * Works out a pixel offset for the selected product card and stores it, with the card's position,
 * in the layout manager's pendingOffset and pendingPosition fields. It reads the RecyclerView's
 * width when run, so that width is 0 if it runs before the view has been measured. The adapter
 * supplies the card width, the product list and the selected product id.
 */
package com.renvozo.library.mtsubxml.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.renvozo.iab.googlepay.internal.util.DensityUtils;
import com.renvozo.library.mtsubxml.base.rv.CenterLayoutManagerWithInitPosition;
import com.renvozo.library.mtsubxml.ui.product.VipSubProductAdapter;

/**
 * 中心滚动逻辑
 */
public final class CenterScrollRunnable3 implements Runnable {
    public final VipSubProductAdapter adapter;
    public final RecyclerView recyclerView;
    public final CenterLayoutManagerWithInitPosition layoutManager;

    public CenterScrollRunnable3(VipSubProductAdapter vipSubProductAdapter, RecyclerView recyclerView, CenterLayoutManagerWithInitPosition centerLayoutManager) {
        this.adapter = vipSubProductAdapter;
        this.recyclerView = recyclerView;
        this.layoutManager = centerLayoutManager;
    }

    @Override
    public final void run() {
        VipSubProductAdapter adapter = this.adapter;
        float itemWidth = adapter.getContainerWidth();
        int recyclerViewWidth = this.recyclerView.getWidth();
        int itemCount = adapter.getProducts().size();
        int selectedPosition = adapter.indexOfProduct(adapter.getSelectedProductId());
        // Position 0 and a missing product (-1) both leave the layout manager untouched, so only
        // cards after the first get a pending offset.
        if (selectedPosition != -1 && selectedPosition > 0) {
            int offset;
            // The last card is pushed toward the right edge with a 10dp gap. For example, with a
            // 1080 px list, a 300 px card and dpToPx(10) giving 30, the offset is 1080 - 300 - 30
            // = 750.
            if (selectedPosition == itemCount - 1) {
                offset = (int) (recyclerViewWidth - itemWidth - DensityUtils.dpToPx(10));
            } else {
                // Any middle card is centred, so the same sizes give (1080 - 300) / 2 = 390. The
                // int cast drops any fraction.
                offset = (int) ((recyclerViewWidth - itemWidth) / 2.0F);
            }
            CenterLayoutManagerWithInitPosition layoutManager = this.layoutManager;
            // Both pending fields are written together, so the offset always belongs to the
            // position stored beside it.
            layoutManager.pendingOffset = offset;
            layoutManager.pendingPosition = selectedPosition;
        }
    }
}
