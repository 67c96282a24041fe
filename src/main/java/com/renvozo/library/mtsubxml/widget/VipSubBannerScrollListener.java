/*
 * Banner scroll listener for the retain half-window dialog. It pauses automatic banner looping
 * when the user starts a drag, and resumes it when a drag ends or an automatic scroll to the next
 * item stops. Resuming looks up the widest child holder of the dialog's RecyclerView and hands it
 * to startAutomaticLoop. Both pausing and resuming happen only when the dialog has a loopable
 * adapter.
 */
package com.renvozo.library.mtsubxml.widget;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Logger2;
import com.renvozo.library.mtsubxml.ui.banner.BannerAdapter;
import com.renvozo.library.mtsubxml.ui.banner.BannerScrollListener;

// 轮播图
public final class VipSubBannerScrollListener extends BannerScrollListener {

    public final RetainHalfWindowDialog dialog;

    public VipSubBannerScrollListener(final RetainHalfWindowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void scrollToNext() {
        Logger2.info("OnVipSubBannerScrollListener", "onBannerAutoNextScrollStop");
        // Resumes looping once an automatic step has settled.
        updateBannerScroll();
    }

    @Override
    public final void onDragStarted() {
        Logger2.info("OnVipSubBannerScrollListener", "onBannerDragScrollStart");

        final RetainHalfWindowDialog d = dialog;

        BannerAdapter bannerAdapter = d.getBannerAdapter();
        // The adapter is fetched again before stopping; if it is null by then, nothing happens.
        if (bannerAdapter != null && bannerAdapter.isLoopable()) {
            BannerAdapter currentBannerAdapter = d.getBannerAdapter();
            if (currentBannerAdapter != null) {
                currentBannerAdapter.stopAutomaticLoop(false);
            }
        }
    }

    @Override
    public final void onDragEnded() {
        Logger2.info("OnVipSubBannerScrollListener", "onBannerDragScrollStop");
        // Resumes looping after the user lets go.
        updateBannerScroll();
    }

    /**
     * Shared by scrollToNext and onDragEnded. It does nothing when the adapter is missing or not
     * loopable, the RecyclerView is null, or no child holder is found.
     */
    public final void updateBannerScroll() {
        final RetainHalfWindowDialog d = dialog;

        BannerAdapter bannerAdapter = d.getBannerAdapter();
        if (bannerAdapter != null && bannerAdapter.isLoopable()) {
            RecyclerView recyclerView = d.getRecyclerView();
            if (recyclerView != null) {
                // The holder found here is passed to startAutomaticLoop; with none, looping stays
                // stopped.
                RecyclerView.ViewHolder atViewHolder =
                    RecyclerViewUtilsKt.findWidestChildViewHolder(recyclerView);
                if (atViewHolder != null) {
                    BannerAdapter currentBannerAdapter = d.getBannerAdapter();
                    if (currentBannerAdapter != null) {
                        currentBannerAdapter.startAutomaticLoop(atViewHolder);
                    }
                }
            }
        }
    }
}
