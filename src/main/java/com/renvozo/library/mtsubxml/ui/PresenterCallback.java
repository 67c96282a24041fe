/*
 * Dialog confirm callback that passes the captured product to the fragment's handlePurchaseClick.
 * Confirming the dialog therefore resumes the purchase for the product it was built with.
 */
package com.renvozo.library.mtsubxml.ui;

import billing.model.ProductListData;
import app.pricing.SubscribeDialogs;

public final class PresenterCallback implements SubscribeDialogs.ButtonClickCallback {
    public final VipSubDialogFragment presenter;
    public final ProductListData.ListData callback;

    public PresenterCallback(ProductListData.ListData listData, VipSubDialogFragment vipSubDialogFragment) {
        this.presenter = vipSubDialogFragment;
        this.callback = listData;
    }

    @Override
    public final void onConfirm() {
        this.presenter.handlePurchaseClick(this.callback);
    }
}
