/*
 * One-shot global layout listener that waits until the banner RecyclerView shows a
 * VipSubBannerViewHolder. It then unregisters itself, clears the controller's stored listener
 * reference, starts the adapter's automatic loop from the widest visible holder and refreshes the
 * indicator.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import app.pricing.ViewUtils;

import com.renvozo.library.mtsubxml.ui.banner.BannerAdapter;
import com.renvozo.library.mtsubxml.ui.banner.VipSubBannerViewHolder;
import com.renvozo.library.mtsubxml.widget.RecyclerViewUtilsKt;

public final class BannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RecyclerView recyclerView;
    public final VipSubBannerController host;

    public BannerLayoutListener(RecyclerView rv, VipSubBannerController vipSubBannerController) {
        this.recyclerView = rv;
        this.host = vipSubBannerController;
    }

    @Override
    public final void onGlobalLayout() {
        RecyclerView.ViewHolder widest = RecyclerViewUtilsKt.findWidestChildViewHolder(recyclerView);
        // Any other holder type, or no child at all, counts as not ready, and the listener stays
        // registered for the next layout pass.
        VipSubBannerViewHolder vh = widest instanceof VipSubBannerViewHolder ? (VipSubBannerViewHolder) widest : null;
        // Wait until a banner item has been laid out, then start looping once.
        if (vh != null) {
            // Removing the listener before starting the loop keeps later layout passes from
            // starting it again.
            ViewUtils.removeOnGlobalLayoutListener(this.recyclerView, this);
            this.host.setGlobalLayoutListener(null);
            BannerAdapter adapter = this.host.getBannerAdapter();
            if (adapter != null) {
                adapter.startAutomaticLoop(vh);
            }
            this.host.updateIndicator();
        }
    }
}
