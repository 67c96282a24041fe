/*
 * Runnable that turns on animation for the product adapter of the fragment's presenter and then
 * asks for a full rebind; nothing happens if the adapter is null.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.mtsubxml.ui.product.VipSubProductAdapter;

public final class RefreshProductAdapterRunnable2 implements Runnable {
    public final VipSubDialogFragment presenter;

    public RefreshProductAdapterRunnable2(VipSubDialogFragment vipSubDialogFragment) {
        this.presenter = vipSubDialogFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Requires the fragment's presenter field to be set at run time; only the adapter it holds
        // is null-checked.
        VipSubProductAdapter vipSubProductAdapter = this.presenter.presenter.productAdapter;
        if (vipSubProductAdapter != null) {
            vipSubProductAdapter.setAnimationEnabled(true);
            // Every item is rebound, not just changed ones, so all of them pick up the enabled
            // animation.
            vipSubProductAdapter.notifyDataSetChanged();
        }
    }
}
