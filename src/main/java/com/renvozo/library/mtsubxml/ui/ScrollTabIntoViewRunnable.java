/*
 * Runnable that smooth-scrolls the tab bar so the tab at the captured index is centered.
 */
package com.renvozo.library.mtsubxml.ui;

import android.widget.FrameLayout;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

public final class ScrollTabIntoViewRunnable implements Runnable {
    public final VipSubMemberTabBar tabBar;
    public final int index;

    public ScrollTabIntoViewRunnable(VipSubMemberTabBar tabBar1, int index) {
        this.tabBar = tabBar1;
        this.index = index;
    }

    @Override
    public final void run() {
        // getOrNull returns null for an index out of range, which makes the run a no-op if the
        // tabs have changed.
        FrameLayout target = (FrameLayout) CollectionsKt.getOrNull(tabBar.tabs, index);
        if (target == null) {
            return;
        }
        int viewWidth = tabBar.getWidth();
        int targetLeft = target.getLeft();
        int targetWidth = target.getWidth();
        int targetScroll = targetLeft - (viewWidth - targetWidth) / 2;
        // Only the lower bound is clamped here. HorizontalScrollView's own smooth scroll limits
        // the upper end.
        tabBar.smoothScrollTo(RangesKt.coerceAtLeast(targetScroll, 0), 0);
    }
}
