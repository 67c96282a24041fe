/*
 * When the recharge half window closes, refreshes the VipSubDialogFragment page with
 * refreshPage(true); it holds that fragment strongly while the callback lives.
 */
package com.renvozo.library.mtsubxml.ui;

public final class PresenterRefreshCallback implements RechargeHalfWindowFragment.Callback2 {
    public final VipSubDialogFragment fragment;

    public PresenterRefreshCallback(VipSubDialogFragment vipSubDialogFragment) {
        this.fragment = vipSubDialogFragment;
    }

    @Override // com.renvozo.library.mtsubxml.ui.RechargeHalfWindowFragment.Callback2
    public final void onClose() {
        this.fragment.refreshPage(true);
    }
}
