/*
 * On any layout change of the watched view, reposts the controller's hideRunnable to the
 * controller's recycler view, so the pending PostLayoutRunnable runs after the change.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;

public final class LayoutChangeRepostListener implements View.OnLayoutChangeListener {
    public final ScrollShadowController owner;

    public LayoutChangeRepostListener(ScrollShadowController scrollShadowController) {
        this.owner = scrollShadowController;
    }

    @Override
    public final void onLayoutChange(View v, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        View view = this.owner.recyclerView;
        PostLayoutRunnable postLayoutRunnable = this.owner.hideRunnable;
        // Removing the callback first collapses a burst of layout changes into one pending run.
        view.removeCallbacks(postLayoutRunnable);
        view.post(postLayoutRunnable);
    }
}
