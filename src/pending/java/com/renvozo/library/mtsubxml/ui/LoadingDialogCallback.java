/*
 * A request callback for VipInfoByEntranceData that drives the loading dialog. onComplete shows a
 * VipSubLoadingDialog on the presenter's activity using the config's theme path. onCancel closes
 * the loading dialog, by tag lookup in the activity's fragment manager or else through the
 * companion's current instance, and then shows the pay-succeed dialog through the helper.
 */
package com.renvozo.library.mtsubxml.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.Logger2;
import billing.model.VipInfoByEntranceData;

import com.renvozo.library.mtsubxml.api.RequestCallback;

/**
 * 加载对话框回调
 */
public final class LoadingDialogCallback implements RequestCallback<VipInfoByEntranceData> {
    public final PaySucceedDialogHelper callback;
    public final VipSubDialogPresenter2 loadingContext;

    public LoadingDialogCallback(VipSubDialogPresenter2 vipSubDialogPresenter, PaySucceedDialogHelper paySucceedDialogHelper) {
        this.loadingContext = vipSubDialogPresenter;
        this.callback = paySucceedDialogHelper;
    }

    @Override
    public final void onComplete() {
        VipSubDialogPresenter2 loadingContext = this.loadingContext;
        // The loading dialog is shown on onComplete, and only onCancel hides it.
        VipSubLoadingDialog.Launcher.show(loadingContext.activity, loadingContext.config.getThemePathInt());
    }

    @Override
    public final void onCancel() {
        FragmentActivity activity = loadingContext.activity;
        Fragment fragment;
        // The fragment is assigned inside the condition. A null activity or a missing tag falls
        // through to the current-instance fallback.
        if (activity != null && (fragment = activity.getSupportFragmentManager().findFragmentByTag("VipSubLoadingDialog")) != null
                && fragment instanceof VipSubLoadingDialog) {
            Logger2.logDebug("VipSubLoadingDialog",
                    ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed");
            ((VipSubLoadingDialog) fragment).dismissAllowingStateLoss();
        } else {
            VipSubLoadingDialog currentInstance = VipSubLoadingDialog.Companion.getCurrentInstance();
            if (currentInstance != null) {
                Logger2.logDebug("VipSubLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance");
                currentInstance.dismissAllowingStateLoss();
            } else {
                Logger2.logDebug("VipSubLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b");
            }
        }
        // The pay-succeed dialog is shown on every onCancel, even when no loading dialog was found
        // to close.
        PaySucceedDialogHelper paySucceedDialogHelper = this.callback;
        paySucceedDialogHelper.showPaySucceedDialog();
    }
}
