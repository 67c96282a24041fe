/*
 * Dialog button callback that restarts payment on confirm by calling startPay on the stored
 * script. It passes the stored model and config, so a retry reuses exactly the inputs captured
 * when the callback was built.
 */
package com.renvozo.library.mtsubxml.h5.script;

import app.pricing.SubscribeDialogs;

import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe;

public final class PayRetryCallback implements SubscribeDialogs.ButtonClickCallback {
    public final MTSubPayScript onRetry;
    public final MTSubPayScript.Model model;
    public final MTSubWindowConfigForServe config;

    public PayRetryCallback(MTSubPayScript onRetry, MTSubPayScript.Model model, MTSubWindowConfigForServe mTSubWindowConfigForServe1) {
        this.onRetry = onRetry;
        this.model = model;
        this.config = mTSubWindowConfigForServe1;
    }

    @Override
    public final void onConfirm() {
        this.onRetry.startPay(this.model, this.config);
    }
}
