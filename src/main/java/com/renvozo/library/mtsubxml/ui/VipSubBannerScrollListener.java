/*
 * Scroll listener that pauses the banner's automatic loop while the user drags and resumes it when
 * dragging or an automatic step stops. Both stop events go through updateBannerSnapshot. That
 * method restarts the loop from the widest visible holder and refreshes the indicator.
 */
package com.renvozo.library.mtsubxml.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Logger2;

import com.renvozo.library.mtsubxml.ui.banner.BannerAdapter;
import com.renvozo.library.mtsubxml.ui.banner.BannerScrollListener;
import com.renvozo.library.mtsubxml.widget.RecyclerViewUtilsKt;

public final class VipSubBannerScrollListener extends BannerScrollListener {
    public final VipSubBannerController host;

    public VipSubBannerScrollListener(VipSubBannerController vipSubBannerController) {
        this.host = vipSubBannerController;
    }

    @Override
    public final void scrollToNext() {
        Logger2.log("OnVipSubBannerScrollListener", "onBannerAutoNextScrollStop");
        this.updateBannerSnapshot();
    }

    @Override
    public final void onDragStarted() {
        Logger2.log("OnVipSubBannerScrollListener", "onBannerDragScrollStart");
        // Only a loopable adapter is stopped, and stopAutomaticLoop is always given false here.
        if (this.host.getBannerAdapter() != null && this.host.getBannerAdapter().isLoopable()) {
            BannerAdapter adapter = this.host.getBannerAdapter();
            if (adapter != null) {
                adapter.stopAutomaticLoop(false);
            }
        }
    }

    @Override
    public final void onDragEnded() {
        Logger2.log("OnVipSubBannerScrollListener", "onBannerDragScrollStop");
        this.updateBannerSnapshot();
    }

    public final void updateBannerSnapshot() {
        // A non-loopable adapter, a missing adapter or a missing RecyclerView skips the restart.
        if (this.host.getBannerAdapter() != null && this.host.getBannerAdapter().isLoopable() && this.host.getRecyclerView() != null) {
            RecyclerView.ViewHolder vh = RecyclerViewUtilsKt.findWidestChildViewHolder(this.host.getRecyclerView());
            // A RecyclerView with no child holder also leaves the loop stopped.
            if (vh != null) {
                BannerAdapter adapter = this.host.getBannerAdapter();
                if (adapter != null) {
                    adapter.startAutomaticLoop(vh);
                }
            }
        }
        // The indicator is refreshed in every case, so the page position stays current even when
        // no loop runs.
        this.host.updateIndicator();
    }
}
