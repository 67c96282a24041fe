/*
 * Restores the product adapter's selection to its previous product id and redraws that product's
 * row; with no adapter on the presenter it does nothing.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.mtsubxml.ui.product.VipSubProductAdapter;

/**
 * 刷新适配器的Runnable类
 */
public final class RefreshAdapterTask implements Runnable {
    public final VipSubDialogPresenter presenter;

    public RefreshAdapterTask(VipSubDialogPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        VipSubProductAdapter adapter = presenter.productAdapter;
        if (adapter != null) {
            adapter.setSelectedProductId(adapter.getPreviousProductId());
            // Only the restored row is notified; the row selected before this call is not redrawn
            // here.
            adapter.notifyItemChanged(adapter.indexOfProduct(adapter.getSelectedProductId()));
        }
    }
}
