/*
 * Button handler for a subscribe dialog. Confirming reloads products through the fragment using
 * its stored refreshSource. Cancelling reloads product lists through the fragment's presenter only
 * when that presenter exists and has shouldRetry set.
 */
package com.renvozo.library.mtsubxml.ui;

import app.pricing.SubscribeDialogs;

public final class PaymentDialogCallback implements SubscribeDialogs.ButtonClickCallback {
    public final VipSubDialogFragment presenter;

    public PaymentDialogCallback(VipSubDialogFragment vipSubDialogFragment) {
        this.presenter = vipSubDialogFragment;
    }

    @Override // app.pricing.SubscribeDialogs.ButtonClickCallback
    public final void onConfirm() {
        VipSubDialogFragment vipSubDialogFragment = this.presenter;
        vipSubDialogFragment.refreshProducts(vipSubDialogFragment.refreshSource);
    }

    @Override // app.pricing.SubscribeDialogs.ButtonClickCallback
    public final void onCancel() {
        VipSubDialogPresenter vipSubDialogPresenter = this.presenter.presenter;
        // A null presenter or a false shouldRetry makes cancel a no-op.
        if (vipSubDialogPresenter != null && vipSubDialogPresenter.shouldRetry) {
            vipSubDialogPresenter.refreshProductLists(null);
        }
    }
}
