/*
 * Given true, runs the fragment's post-payment steps in a fixed order. It notifies the pay flow
 * listener of the product, syncs the transfer data, calls paySuccessCallback, refreshes vip info,
 * refreshes the presenter's product lists, calls updateAfterPay and finally calls the optional
 * onSuccess. Given false, it does nothing.
 */
package com.renvozo.library.mtsubxml.ui;

import billing.model.ProductListData;

import com.renvozo.library.mtsubxml.PayFlowListener;
import com.renvozo.library.mtsubxml.api.PaySuccessCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PaymentSuccessHandler implements Function1 {
    public final Function0 onSuccess;
    public final VipSubDialogFragment owner;
    public final ProductListData.ListData selectedProduct;

    public PaymentSuccessHandler(VipSubDialogFragment dialogContext, ProductListData.ListData listData, Function0 function0) {
        this.owner = dialogContext;
        this.selectedProduct = listData;
        this.onSuccess = function0;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a non-null Boolean, or the cast and unboxing throw.
        if ((Boolean) obj) {
            VipSubDialogFragment owner = this.owner;
            PayFlowListener payFlowListener = owner.payFlowListener;
            // The presenter is read once, so both later presenter steps use the one present at
            // this point.
            VipSubDialogPresenter presenter = owner.presenter;
            if (payFlowListener != null) {
                payFlowListener.notifyPaySuccess(selectedProduct);
            }
            // The listener is read again after notifyPaySuccess, so a listener replaced or cleared
            // during that call is taken into account.
            PayFlowListener currentListener = owner.payFlowListener;
            if (currentListener != null) {
                currentListener.syncTransferData(owner.config.getPointArgs().getTransferData(), new TransferDataCallback());
            }
            PaySuccessCallback paySuccessCallback = owner.paySuccessCallback;
            if (paySuccessCallback != null) {
                paySuccessCallback.onPaySuccess();
            }
            // refreshVipInfo runs on every success, unlike the null-checked listeners around it.
            owner.refreshVipInfo(null);
            if (presenter != null) {
                presenter.refreshProductLists(null);
            }
            if (presenter != null) {
                presenter.updateAfterPay();
            }
            // onSuccess runs last, after every refresh call has been made.
            Function0 onSuccess = this.onSuccess;
            if (onSuccess != null) {
                onSuccess.invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
