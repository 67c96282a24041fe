/*
 * Runs after a purchase and does one of two things, depending on
 * config.getPaySucceedDialogInvisible. When that is false, it calls the fragment's dismissLoading
 * and then closes one VipSubLoadingDialog: first the one tagged in the activity's fragment
 * manager, otherwise the companion's current instance. When it is true, it passes a CallbackResult
 * that carries the pay result to the vip window callback's checkShowSubDialog, together with a
 * PayDialogConfirmListener. A null selected product stops everything after logging an error.
 */
package com.renvozo.library.mtsubxml.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import billing.model.CallbackResult;
import billing.model.PayResultListener;
import billing.model.ProductListData;

import app.analytics.Logger2;

import com.renvozo.library.mtsubxml.PayFlowListener;

public final class LoadingDialogHelper {
    public final VipSubDialogPresenter presenter;
    public final ProductListData.ListData selectedProduct;
    public final PayResultListener result;

    public LoadingDialogHelper(VipSubDialogPresenter vipSubDialogPresenter, ProductListData.ListData selectedProduct, PayResultListener payResultListener) {
        presenter = vipSubDialogPresenter;
        this.selectedProduct = selectedProduct;
        result = payResultListener;
    }

    public final void hideLoadingDialog() {
        VipSubDialogFragment owner = presenter.getFragment();
        ProductListData.ListData selectedP = selectedProduct;
        PayResultListener result = this.result;
        // The string concatenation turns the null into the text null, so the error line always
        // ends with selectedP is null.
        if (selectedP == null) {
            Logger2.logError("VipSubDialogFragment", null, "spsd error: selectedP is " + selectedP);
            return;
        }
        if (!owner.config.getPaySucceedDialogInvisible()) {
            owner.dismissLoading();
            // requireActivity throws IllegalStateException when the fragment is not attached,
            // rather than returning null.
            FragmentActivity activity = owner.requireActivity();
            if (activity != null) {
                // dismissAllowingStateLoss is used so the close can still be committed after the
                // activity has saved its state.
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("VipSubLoadingDialog");
                if (fragment != null && fragment instanceof VipSubLoadingDialog) {
                    Logger2.logDebug("VipSubLoadingDialog",
                            ">>> hide(fa): \u4ece FragmentManager \u4e2d\u627e\u5230\u5b9e\u4f8b\u5e76\u5173\u95ed");
                    ((VipSubLoadingDialog) fragment).dismissAllowingStateLoss();
                    // Each return stops after the first dialog found, so at most one loading
                    // dialog is closed per call.
                    return;
                }
            }
            // This fallback covers a loading dialog that is not registered under the tag in this
            // activity's fragment manager.
            VipSubLoadingDialog currentInstance = VipSubLoadingDialog.Companion.getCurrentInstance();
            if (currentInstance != null) {
                Logger2.logDebug("VipSubLoadingDialog", ">>> hide(): \u5173\u95ed currentInstance");
                currentInstance.dismissAllowingStateLoss();
                return;
            }
            Logger2.logDebug("VipSubLoadingDialog", ">>> hide(): \u65e0\u53ef\u5173\u95ed\u5b9e\u4f8b");
            return;
        }
        // In this branch dismissLoading is not called, and with no window callback nothing happens
        // at all.
        if (owner.config.getVipWindowCallback() != null) {
            CallbackResult callbackResult = new CallbackResult(true, false);
            callbackResult.setResultListener(result);
            owner.config.getVipWindowCallback().checkShowSubDialog(callbackResult, selectedP, new PayDialogConfirmListener(owner, selectedP, result));
        }
    }
}
