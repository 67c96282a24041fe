/*
 * Reports product exposure once, after a layout pass in which the RecyclerView has children and
 * the ready flag is set. Clearing the flag stops later layout passes from reporting again until
 * ready is set back to true.
 */
package com.renvozo.library.mtsubxml.ui.product;

import android.view.ViewTreeObserver;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final VipSubProductAdapter adapter;

    public LayoutListener(VipSubProductAdapter vipSubProductAdapter) {
        this.adapter = vipSubProductAdapter;
    }

    @Override
    public final void onGlobalLayout() {
        if (this.adapter.recyclerView.getChildCount() != 0 && this.adapter.ready) {
            this.adapter.reportExposure();
            this.adapter.ready = false;
        }
    }
}
