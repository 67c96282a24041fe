/*
 * One-shot global layout callback for the banner dialog. It waits until the banner RecyclerView
 * yields a child view holder, then unregisters itself, clears the dialog's scrollListener field
 * and starts the banner adapter's automatic loop with no holder.
 */
package com.renvozo.library.mtsubxml.widget;

import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import app.pricing.ViewUtils;
import com.renvozo.library.mtsubxml.ui.banner.BannerAdapter;

public final class BannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final RecyclerView recyclerView;
    public final RetainHalfWindowDialog dialog;

    public BannerLayoutListener(final RecyclerView recyclerView, final RetainHalfWindowDialog dialog) {
        this.recyclerView = recyclerView;
        this.dialog = dialog;
    }

    @Override
    public final void onGlobalLayout() {
        RecyclerView r = recyclerView;

        RecyclerView.ViewHolder viewHolder =
            RecyclerViewUtilsKt.findWidestChildViewHolder(r);
        // While no child holder is found, the listener stays registered and checks again on the
        // next layout pass; removing it first keeps later passes from starting the loop again.
        if (viewHolder != null) {
            ViewUtils.removeGlobalLayoutListener(r, this);

            final RetainHalfWindowDialog d = dialog;

            d.scrollListener = null;

            BannerAdapter bannerAdapter = d.getBannerAdapter();
            if (bannerAdapter != null) {
                bannerAdapter.startAutomaticLoop(null);
            }

        }
    }
}
