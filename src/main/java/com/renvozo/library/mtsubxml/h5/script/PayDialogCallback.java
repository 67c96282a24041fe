/*
 * Recharge callback that, when the recharge window is dismissed, opens the product dialog for the
 * same product. The dialog takes its theme, OK countdown and background image from the server
 * window config. It is handed a fresh PayProgressCallback built from the same six references, so
 * the payment flow carries on after the dialog. All state is the final references captured at
 * construction, and nothing here changes them.
 */
package com.renvozo.library.mtsubxml.h5.script;

import androidx.fragment.app.FragmentActivity;

import billing.model.PayResultListener;
import billing.model.ProductListData;
import app.pricing.SubscribeDialogs;

import com.renvozo.library.mtsubxml.MTSubPayWindowKt;
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe;

public final class PayDialogCallback implements MTSubPayWindowKt.RechargeCallback {
    public final FragmentActivity activity;
    public final MTSubPayScript.Model model;
    public final PayResultListener listener;
    public final ProductListData.ListData payCallback;
    public final MTSubWindowConfigForServe config;
    public final MTSubPayScript script;

    public PayDialogCallback(ProductListData.ListData payCallback, PayResultListener payResultListener, FragmentActivity fragmentActivity, MTSubWindowConfigForServe mTSubWindowConfigForServe, MTSubPayScript.Model model, MTSubPayScript mTSubPayScript) {
        this.activity = fragmentActivity;
        this.config = mTSubWindowConfigForServe;
        this.payCallback = payCallback;
        this.script = mTSubPayScript;
        this.model = model;
        this.listener = payResultListener;
    }

    @Override
    public final void onDismiss() {
        // The alert background image must be non-null, because toString is called on it directly.
        SubscribeDialogs.INSTANCE.showProductDialog(this.activity, this.config.getThemePathInt(), this.payCallback, this.config.getPayDialogOkCountDown(), this.config.getAlertBackgroundImage().toString(), new PayProgressCallback(this.payCallback, this.listener, this.activity, this.config, this.model, this.script));
    }
}
