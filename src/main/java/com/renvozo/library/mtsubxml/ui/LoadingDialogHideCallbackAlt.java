/*
 * Confirm handler that first calls hideLoading on the VipSubDialogFragment. It then closes one
 * VipSubLoadingDialog, preferring the fragment registered under the tag VipSubLoadingDialog in the
 * activity's fragment manager over the instance the dialog's companion returns. If neither exists,
 * it only logs.
 */
package com.renvozo.library.mtsubxml.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.Logger2;
import app.pricing.SubscribeDialogs;

public final class LoadingDialogHideCallbackAlt implements SubscribeDialogs.ButtonClickCallback {
    public final FragmentActivity activity;
    public final VipSubDialogFragment presenter;

    public LoadingDialogHideCallbackAlt(VipSubDialogFragment vipSubDialogFragment, FragmentActivity fragmentActivity) {
        this.presenter = vipSubDialogFragment;
        this.activity = fragmentActivity;
    }

    @Override // app.pricing.SubscribeDialogs.ButtonClickCallback
    public final void onConfirm() {
        this.presenter.hideLoading();
        FragmentActivity fragmentActivity = this.activity;
        Fragment findFragmentByTag = fragmentActivity.getSupportFragmentManager().findFragmentByTag("VipSubLoadingDialog");
        // The instanceof check guards the cast; a different fragment under this tag falls through
        // to the companion instance.
        if (findFragmentByTag != null && (findFragmentByTag instanceof VipSubLoadingDialog)) {
            Logger2.log("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭");
            ((VipSubLoadingDialog) findFragmentByTag).dismissAllowingStateLoss();
            // Returning here means a found tagged dialog is the only one dismissed.
            return;
        }
        VipSubLoadingDialog vipSubLoadingDialog = VipSubLoadingDialog.Companion.getSInstance();
        if (vipSubLoadingDialog != null) {
            Logger2.log("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance");
            // State loss is allowed so the dismissal is not refused once the activity has saved
            // its state.
            vipSubLoadingDialog.dismissAllowingStateLoss();
        } else {
            Logger2.log("VipSubLoadingDialog", ">>> hide(): 无可关闭实例");
        }
    }
}
