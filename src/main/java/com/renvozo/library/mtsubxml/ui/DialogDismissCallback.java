/*
 * On confirm, dismisses the recharge half window, then calls its close callback, then hands the
 * captured pay result to its result listener's onSuccess, in that order.
 */
package com.renvozo.library.mtsubxml.ui;

import billing.model.PayResultListener;

import app.pricing.SubscribeDialogs;

/**
 * 关闭弹窗
 */
public final class DialogDismissCallback implements SubscribeDialogs.ButtonClickCallback {
    public final RechargeHalfWindowFragment dialog;
    public final PayResultListener result;

    public DialogDismissCallback(RechargeHalfWindowFragment dialogFragment, PayResultListener payResultListener) {
        dialog = dialogFragment;
        result = payResultListener;
    }

    @Override
    public final void onConfirm() {
        dialog.dismiss();
        // Each listener is null-checked separately, so a window with neither one still closes.
        if (dialog.callback != null) {
            dialog.callback.onClose();
        }

        if (dialog.resultListener != null) {
            // The result passed on is the one captured when this callback was built, not one read
            // from the window.
            dialog.resultListener.onSuccess(result);
        }
        dialog.config.getVipWindowCallback();
    }
}
