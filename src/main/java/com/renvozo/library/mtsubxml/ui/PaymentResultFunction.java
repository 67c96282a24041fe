/*
 * Reacts to a boolean result for one product. False does nothing. True notifies the window
 * callback of the product, calls the H5 script's onFail, refreshes the presenter, asks
 * LoadingDialogHelper to show the loading dialog with the config's theme, and reloads the product
 * list. Each optional collaborator is null-checked, so a missing one is skipped instead of
 * stopping the chain.
 */
package com.renvozo.library.mtsubxml.ui;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.mtsubxml.PayFlowListener;
import com.renvozo.library.mtsubxml.h5.script.PurchaseDialogCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import billing.model.ProductListData;

public final class PaymentResultFunction implements Function1<Boolean, Unit> {
    public final ProductListData.ListData callbackSource;
    public final FragmentActivity activity;
    public final VipSubMdDialogFragment presenter;

    public PaymentResultFunction(VipSubMdDialogFragment vipSubMdDialogFragment, ProductListData.ListData listData, FragmentActivity fragmentActivity) {
        this.presenter = vipSubMdDialogFragment;
        this.callbackSource = listData;
        this.activity = fragmentActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Boolean bool) {
        // Unboxing means a null argument throws NullPointerException before any step runs.
        boolean booleanValue = bool.booleanValue();
        if (booleanValue) {
            VipSubMdDialogFragment vipSubMdDialogFragment = this.presenter;
            PayFlowListener payFlowListener = vipSubMdDialogFragment.getWindowCallback();
            if (payFlowListener != null) {
                // The product is the one captured at construction, not the fragment's current
                // selection.
                payFlowListener.onProductChanged(this.callbackSource);
            }
            PurchaseDialogCallback purchaseDialogCallback = vipSubMdDialogFragment.getH5Script();
            if (purchaseDialogCallback != null) {
                purchaseDialogCallback.onFail();
            }
            vipSubMdDialogFragment.refreshPresenter(null, 2);
            Integer themePathInt = vipSubMdDialogFragment.getConfig().getThemePathInt();
            // The loading dialog is requested before the reload starts, so it is up while the list
            // loads.
            VipSubLoadingDialog.LoadingDialogHelper.INSTANCE.showIfNotExist(this.activity, themePathInt);
            VipSubDialogPresenter2 vipSubDialogPresenter2 = vipSubMdDialogFragment.getPresenter();
            if (vipSubDialogPresenter2 != null) {
                vipSubDialogPresenter2.loadProductList(null);
            }
        }
        return Unit.INSTANCE;
    }
}
