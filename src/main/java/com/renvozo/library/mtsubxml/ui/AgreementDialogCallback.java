/*
 * Handles the two outcomes of the service-agreement dialog for one pending purchase. Agreeing
 * flips the fragment's agreement checkbox, records the new state, and then starts payment. Closing
 * only makes a logging call. The product, pay platform and openUseByPayList flag captured at
 * construction go unchanged into startPayment and into the PaymentSubmitCallback passed with it,
 * so the submit step works on the same purchase the user agreed to.
 */
package com.renvozo.library.mtsubxml.ui;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform;
import com.renvozo.library.mtsubxml.widget.FontIconView;
import com.renvozo.library.mtsubxml.widget.ServiceAgreementDialog;

import billing.model.ProductListData;
import app.analytics.Logger2;

public final class AgreementDialogCallback implements ServiceAgreementDialog.Callback2 {
    public final ProductListData.ListData callbackSource;
    public final VipSubDialogFragment fragment;
    public final boolean openUseByPayList;
    public final OwnPayPlatform payPlatform;

    public AgreementDialogCallback(ProductListData.ListData listData, OwnPayPlatform ownPayPlatform, VipSubDialogFragment vipSubDialogFragment, boolean openUseByPayList) {
        this.fragment = vipSubDialogFragment;
        this.callbackSource = listData;
        this.payPlatform = ownPayPlatform;
        this.openUseByPayList = openUseByPayList;
    }

    @Override // com.renvozo.library.mtsubxml.widget.ServiceAgreementDialog.Callback2
    public final void onAgree() {
        VipSubDialogFragment vipSubDialogFragment = this.fragment;
        FontIconView fontIconView = vipSubDialogFragment.checkBox;
        if (fontIconView != null) {
            // The box is toggled, not forced on, so if it was already selected, agreeing clears
            // it; the text set below follows whichever state results.
            fontIconView.setSelected(!fontIconView.isSelected());
            if (fontIconView.isSelected()) {
                fontIconView.setText(2131887754);
            } else {
                fontIconView.setText("");
            }
            // The state is stored under the fragment's selectedProduct, not under callbackSource.
            vipSubDialogFragment.checkedStates.put(vipSubDialogFragment.selectedProduct, fontIconView.isSelected());
        }
        FragmentActivity fragmentActivity = vipSubDialogFragment.getActivity();
        ProductListData.ListData listData = this.callbackSource;
        OwnPayPlatform ownPayPlatform = this.payPlatform;
        // Payment starts even when the fragment has no checkbox.
        vipSubDialogFragment.startPayment(listData, fragmentActivity, ownPayPlatform, new PaymentSubmitCallback(listData, ownPayPlatform, vipSubDialogFragment, this.openUseByPayList), this.openUseByPayList);
    }

    @Override // com.renvozo.library.mtsubxml.widget.ServiceAgreementDialog.Callback2
    public final void onClose() {
        // Closing the dialog starts no payment and leaves the checkbox as it was.
        Logger2.log("", "");
    }
}
