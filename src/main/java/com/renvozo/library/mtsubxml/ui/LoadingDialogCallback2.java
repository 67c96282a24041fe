/*
 * Request callback that drives the pay loading dialog: completion shows it through the presenter,
 * and cancellation closes it. Closing first looks up the dialog by its tag in the activity's
 * fragment manager, then falls back to the static instance, logging which path was taken.
 */
package com.renvozo.library.mtsubxml.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.Logger2;
import billing.model.VipInfoByEntranceData;

import com.renvozo.library.mtsubxml.api.RequestCallback;

/**
 * 加载对话框回调实现类
 */
public final class LoadingDialogCallback2 implements RequestCallback<VipInfoByEntranceData> {
    public final VipSubDialogPresenter presenter;
    public final LoadingDialogHelper callback;

    public LoadingDialogCallback2(VipSubDialogPresenter presenter, LoadingDialogHelper callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public final void onComplete() {
        presenter.showPayLoading();
    }

    @Override
    public final void onCancel() {
        FragmentActivity activity = presenter.getActivity();
        Fragment fragment;
        // The tag lookup comes first; the static instance is checked only when there is no
        // activity or no VipSubLoadingDialog under that tag.
        if (activity != null
                && (fragment = activity.getSupportFragmentManager().findFragmentByTag("VipSubLoadingDialog")) != null
                && fragment instanceof VipSubLoadingDialog) {
            Logger2.log("VipSubLoadingDialog", ">>> hide(fa): 从 FragmentManager 中找到实例并关闭");
            ((VipSubLoadingDialog) fragment).dismissAllowingStateLoss();
        } else {
            VipSubLoadingDialog instance = VipSubLoadingDialog.Companion.getSInstance();
            if (instance != null) {
                Logger2.log("VipSubLoadingDialog", ">>> hide(): 关闭 currentInstance");
                instance.dismissAllowingStateLoss();
            } else {
                Logger2.log("VipSubLoadingDialog", ">>> hide(): 无可关闭实例");
            }
        }
        // Runs in every branch, even when no dialog was found to close.
        callback.hideLoadingDialog();
    }
}
