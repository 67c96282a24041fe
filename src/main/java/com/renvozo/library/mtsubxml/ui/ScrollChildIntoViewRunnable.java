/*
 * Runnable that scrolls a horizontal scroll view just enough to bring one child of its container
 * into view. It centers the child only when the child is partly or fully hidden.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.appcompat.widget.LinearLayoutCompat;

import kotlin.ranges.RangesKt;

public final class ScrollChildIntoViewRunnable implements Runnable {
    public final HorizontalScrollView scrollView;
    public final LinearLayoutCompat container;
    public final int index;

    public ScrollChildIntoViewRunnable(HorizontalScrollView hsv, LinearLayoutCompat container1, int index) {
        this.scrollView = hsv;
        this.container = container1;
        this.index = index;
    }

    @Override
    public final void run() {
        // A view that is not attached to a window is skipped, so no scroll is attempted.
        if (!this.scrollView.isAttachedToWindow()) {
            return;
        }
        // An index that has no child also leaves the scroll position unchanged.
        View child = this.container.getChildAt(this.index);
        if (child != null) {
            // The viewport excludes start and end padding, so visibility and centering use only
            // the visible width.
            int viewportWidth = (this.scrollView.getWidth() - this.scrollView.getPaddingStart()) - this.scrollView.getPaddingEnd();
            int childLeft = child.getLeft();
            int childWidth = child.getWidth();
            int contentWidth = this.container.getWidth();
            int currentScroll = this.scrollView.getScrollX();
            int targetScroll = 0;
            // If the child or the viewport has no width yet, or all the content fits, targetScroll
            // stays 0 and the view scrolls back to the start.
            if (childWidth > 0 && viewportWidth > 0 && contentWidth > viewportWidth) {
                int maxScroll = RangesKt.coerceAtLeast(contentWidth - viewportWidth, 0);
                // Clamping keeps a scrollX outside the current content range from skewing the
                // visibility test.
                int clampedCurrent = RangesKt.coerceIn(currentScroll, 0, maxScroll);
                // Keep the current position while the child is fully visible, otherwise center it.
                boolean needScroll = childLeft < clampedCurrent || childLeft + childWidth > clampedCurrent + viewportWidth;
                if (needScroll) {
                    int targetCenterOffset = childWidth / 2;
                    // Example: child left 500, child width 100, viewport 300 and max 700 give 500
                    // + 50 - 150 = 400.
                    targetScroll = RangesKt.coerceIn(childLeft + targetCenterOffset - viewportWidth / 2, 0, maxScroll);
                } else {
                    targetScroll = clampedCurrent;
                }
            }
            // An equal target skips the call, so no empty smooth scroll is started.
            if (targetScroll != this.scrollView.getScrollX()) {
                this.scrollView.smoothScrollTo(targetScroll, 0);
            }
        }
    }
}
