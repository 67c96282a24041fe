/*
 * Loading callback that starts payment when the loading UI appears and reports a cancel when it
 * hides. onShow shows the pay loading and then calls the presenter's pay with the captured
 * product, activity, product id, platform and flag.
 */
package com.renvozo.library.mtsubxml.ui;

import androidx.fragment.app.FragmentActivity;

import billing.model.ProductListData;

import com.renvozo.library.mtsub.core.config.MTSubConstants;

public final class VipSubPayCallback implements LoadingCallback {
    public final ProductListData.ListData callback;
    public final String productId;
    public final VipSubDialogPresenter presenter;
    public final boolean flag;
    public final MTSubConstants.OwnPayPlatform payPlatform;
    public final FragmentActivity activity;

    public VipSubPayCallback(VipSubDialogPresenter presenter, ProductListData.ListData product, FragmentActivity activity, String productId, MTSubConstants.OwnPayPlatform payPlatform, boolean flag) {
        this.presenter = presenter;
        this.callback = product;
        this.activity = activity;
        this.productId = productId;
        this.payPlatform = payPlatform;
        this.flag = flag;
    }

    @Override
    public final void onShow() {
        // The loading is shown before pay is called, so it is already visible while payment
        // starts.
        this.presenter.showPayLoading();
        this.presenter.pay(this.callback, this.activity, this.productId, this.payPlatform, this.flag);
    }

    @Override
    public final void onHide() {
        // Without a view callback, hiding reports nothing.
        if (this.presenter.getViewCallback() != null) {
            this.presenter.getViewCallback().onPayCancel();
        }
    }
}
