/*
 * Task that smooth-scrolls a horizontal tab strip so that one tab sits centered. It acts only if
 * the fragment's selectedTab still equals the index captured when the task was created.
 */
package com.renvozo.library.mtsubxml.ui;

import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import kotlin.ranges.RangesKt;

public final class CenterScrollRunnable implements Runnable {
    public final VipSubDialogFragment owner;
    public final int expectedIndex;
    public final TextView tabView;
    public final HorizontalScrollView scrollView;
    public final LinearLayoutCompat tabContainer;

    public CenterScrollRunnable(VipSubDialogFragment owner, int expectedIndex, TextView tabView, HorizontalScrollView scrollView, LinearLayoutCompat tabContainer1) {
        this.owner = owner;
        this.expectedIndex = expectedIndex;
        this.tabView = tabView;
        this.scrollView = scrollView;
        this.tabContainer = tabContainer1;
    }

    @Override
    public final void run() {
        // Skip if another tab got selected in the meantime.
        if (this.owner.selectedTab != this.expectedIndex) {
            return;
        }
        int childLeft = this.tabView.getLeft();
        int childWidth = this.tabView.getWidth();
        int viewWidth = this.scrollView.getWidth();
        int contentWidth = this.tabContainer.getWidth();
        // Example: tab left 300, tab width 100 and viewport 400 give 300 - (400 - 100) / 2 = 150.
        int targetScroll = childLeft - (viewWidth - childWidth) / 2;
        // The content width minus the viewport is floored at 0, so content narrower than the
        // viewport clamps the scroll to the start. For example, content 1000 and viewport 400
        // allow scrolling up to 600.
        int maxScroll = RangesKt.coerceAtLeast(contentWidth - viewWidth, 0);
        this.scrollView.smoothScrollTo(RangesKt.coerceIn(targetScroll, 0, maxScroll), 0);
    }
}
