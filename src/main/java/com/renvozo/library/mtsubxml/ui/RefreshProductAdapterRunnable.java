/*
 * Runnable that turns on item animation for the presenter's product adapter and forces a full
 * rebind of all items.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.mtsubxml.ui.product.VipSubProductAdapter;

public final class RefreshProductAdapterRunnable implements Runnable {
    public final VipSubDialogFragment owner;

    public RefreshProductAdapterRunnable(VipSubDialogFragment vipSubFragment) {
        this.owner = vipSubFragment;
    }

    @Override
    public final void run() {
        VipSubDialogPresenter it = owner.presenter;
        // If either the presenter or its adapter is null, the run does nothing instead of failing.
        if (it != null) {
            VipSubProductAdapter adapter = it.productAdapter;
            if (adapter != null) {
                adapter.setAnimationEnabled(true);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
