/*
 * Zero-argument function that replays one payment request: each invoke calls requestPayment on the
 * VipSubMdDialogFragment with the product, activity, platform and result callback captured at
 * construction, always with false as the final argument. Because every argument is fixed, invoking
 * it twice makes two calls with identical arguments.
 */
package com.renvozo.library.mtsubxml.ui;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import billing.model.ProductListData;

public final class PaymentInvokeFunction implements Function0<Unit> {
    public final ProductListData.ListData callbackSource;
    public final FragmentActivity activity;
    /**
     * Receives a String result from the payment flow; it is handed on unchanged and never called
     * here.
     */
    public final Function1<? super String, Unit> onResult;
    public final VipSubMdDialogFragment presenter;
    public final OwnPayPlatform payPlatform;

    public PaymentInvokeFunction(VipSubMdDialogFragment vipSubMdDialogFragment, ProductListData.ListData listData, FragmentActivity fragmentActivity, OwnPayPlatform ownPayPlatform, Function1<? super String, Unit> function1) {
        this.presenter = vipSubMdDialogFragment;
        this.callbackSource = listData;
        this.activity = fragmentActivity;
        this.payPlatform = ownPayPlatform;
        this.onResult = function1;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        this.presenter.requestPayment(this.callbackSource, this.activity, this.payPlatform, this.onResult, false);
        return Unit.INSTANCE;
    }
}
