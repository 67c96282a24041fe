/*
 * Sizes the product list of a VipSubMixedMemberActivity to its content height, capped by the space
 * the activity reports, and keeps the item decoration and scroll shadow in step with whether the
 * content overflows. It does nothing when gift content is hidden or the list's layout params are
 * not LinearLayoutCompat params. With items, a change in the decoration's compactTop flag ends the
 * pass early and posts a follow-up instead of sizing now, since decoration offsets feed into the
 * measured scroll range. With no items it forces compactTop on, clears the bottom margin and turns
 * the shadow off.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import databinding.ActivityBinding;

import com.renvozo.iab.googlepay.internal.util.DensityUtils;

import kotlin.ranges.RangesKt;

public final class LayoutHeightUpdateRunnable implements Runnable {
    public final VipSubMixedMemberActivity activity;
    /**
     * Item count captured at construction; the run uses this snapshot, not the adapter's current
     * count.
     */
    public final int itemCount;
    public final RecyclerView recyclerView;

    public LayoutHeightUpdateRunnable(VipSubMixedMemberActivity vipSubMixedMemberActivity, RecyclerView recyclerView, int itemCount) {
        this.activity = vipSubMixedMemberActivity;
        this.recyclerView = recyclerView;
        this.itemCount = itemCount;
    }

    @Override // java.lang.Runnable
    public final void run() {
        VipSubMixedMemberActivity vipSubMixedMemberActivity = this.activity;
        boolean giftHidden = vipSubMixedMemberActivity.isGiftHidden;
        VipProductItemDecoration vipProductItemDecoration = vipSubMixedMemberActivity.itemDecoration;
        // With gift content hidden the whole run is a no-op.
        if (!giftHidden) {
            RecyclerView recyclerView = this.recyclerView;
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            LinearLayout.LayoutParams layoutParams2 = null;
            // Any other params type leaves layoutParams2 null, and nothing is changed.
            if (layoutParams instanceof LinearLayoutCompat.LayoutParams) {
                layoutParams2 = (LinearLayoutCompat.LayoutParams) layoutParams;
            }
            if (layoutParams2 != null) {
                int count = this.itemCount;
                if (count > 0) {
                    // Example: if dpToPx(4) gives 12 and the content range is 300, px is 312.
                    int px = DensityUtils.dpToPx(4) + recyclerView.computeVerticalScrollRange();
                    int bannerSpace = vipSubMixedMemberActivity.calculateBannerSpace();
                    // A bannerSpace of 0 or less means no cap, and the list never counts as
                    // overflowing; with px 312 it overflows at bannerSpace 280 but not at 400.
                    boolean overflow = bannerSpace > 0 && px > bannerSpace;
                    boolean compactTop = !overflow;
                    if (vipProductItemDecoration.compactTop != compactTop) {
                        // decoration changed: invalidate and run the layout pass again later
                        vipProductItemDecoration.compactTop = compactTop;
                        recyclerView.invalidateItemDecorations();
                        recyclerView.post(new androidx.activity.e(vipSubMixedMemberActivity, 1));
                        return;
                    }
                    // Example: px 312 with bannerSpace 280 gives height 280; with bannerSpace 0
                    // the full 312 is used.
                    layoutParams2.height = bannerSpace > 0 ? RangesKt.coerceAtMost(px, bannerSpace) : px;
                    ActivityBinding vipSubViewHolder = vipSubMixedMemberActivity.binding;
                    // Visibility 8 is View.GONE; a gone footer gets a 12 dp margin under the list,
                    // and any other footer state, or a null binding, gets none.
                    layoutParams2.bottomMargin = vipSubViewHolder != null && vipSubViewHolder.footerView.getVisibility() == 8 ? DensityUtils.dpToPx(12) : 0;
                    // The listener is added before the new params are set, so it sees the layout
                    // change those params cause.
                    recyclerView.addOnLayoutChangeListener(new VipSubMixedMemberActivity.LayoutChangeOnceListener(vipSubMixedMemberActivity));
                    recyclerView.setLayoutParams(layoutParams2);
                    ScrollShadowController scrollShadowController = vipSubMixedMemberActivity.balanceSession;
                    if (scrollShadowController != null) {
                        // The shadow is active only when the height is capped.
                        scrollShadowController.setActive(overflow);
                        scrollShadowController.updateForeground();
                        View shadowView = scrollShadowController.recyclerView;
                        PostLayoutRunnable updateRunnable = scrollShadowController.hideRunnable;
                        // Removing before posting keeps at most one pending hideRunnable on the
                        // view, however often this runs.
                        shadowView.removeCallbacks(updateRunnable);
                        shadowView.post(updateRunnable);
                        return;
                    }
                } else {
                    // Zero or negative counts force compactTop on, invalidating only on an actual
                    // change; the height is left untouched on this path.
                    if (!vipProductItemDecoration.compactTop) {
                        vipProductItemDecoration.compactTop = true;
                        recyclerView.invalidateItemDecorations();
                    }
                    layoutParams2.bottomMargin = 0;
                    recyclerView.setLayoutParams(layoutParams2);
                    ScrollShadowController scrollShadowController2 = vipSubMixedMemberActivity.balanceSession;
                    if (scrollShadowController2 != null) {
                        scrollShadowController2.setActive(false);
                        scrollShadowController2.updateForeground();
                        View shadowView2 = scrollShadowController2.recyclerView;
                        PostLayoutRunnable updateRunnable2 = scrollShadowController2.hideRunnable;
                        shadowView2.removeCallbacks(updateRunnable2);
                        shadowView2.post(updateRunnable2);
                    }
                }
            }
        }
    }
}
