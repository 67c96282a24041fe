/*
 * Centres one product item horizontally by giving it equal start and end margins derived from the
 * RecyclerView's current width, then reapplies the params to the item view.
 */
package com.renvozo.library.mtsubxml.ui.product;

import android.view.ViewGroup;

public final class ItemLayoutRunnable implements Runnable {
    public final VipSubProductAdapter adapter;
    public final int padding;
    public final ViewGroup.LayoutParams params;
    public final VipSubProductAdapter.ItemViewHolder holder;

    public ItemLayoutRunnable(VipSubProductAdapter vipSubProductAdapter, int padding, ViewGroup.LayoutParams layoutParams, VipSubProductAdapter.ItemViewHolder itemViewHolder) {
        this.adapter = vipSubProductAdapter;
        this.padding = padding;
        this.params = layoutParams;
        this.holder = itemViewHolder;
    }

    @Override
    public final void run() {
        // Each side gets half of the width minus padding, truncated. For example, width 1080 and
        // padding 600 give 240 per side. Before layout getWidth is 0, which would give negative
        // margins.
        int margin = (this.adapter.recyclerView.getWidth() - this.padding) / 2;
        Object layoutParams = this.params;
        ((ViewGroup.MarginLayoutParams)layoutParams).setMarginStart(margin);
        ((ViewGroup.MarginLayoutParams)layoutParams).setMarginEnd(margin);
        this.holder.itemView.setLayoutParams(this.params);
    }
}
