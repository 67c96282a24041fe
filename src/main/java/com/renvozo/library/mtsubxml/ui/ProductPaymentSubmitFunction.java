/*
 * Handles a submitted bind id for a payment. It logs the id and may stop when the id is missing.
 * Otherwise it refreshes the fragment's presenter for the platform, takes the fragment's selected
 * product or falls back to the one given at construction, clears the selection, and shows the
 * confirm dialog. Because the selection is cleared before the dialog opens, a later submit falls
 * back to the construction product unless a new one is selected.
 */
package com.renvozo.library.mtsubxml.ui;

import appcontext.AppContextHolder;

import com.renvozo.library.mtsub.core.config.MTSubConstants.OwnPayPlatform;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import billing.model.ProductListData;
import app.util.text.TextViewUtils;
import app.analytics.Logger2;

public final class ProductPaymentSubmitFunction implements Function1<String, Unit> {
    public final boolean openUseByPayList;
    public final OwnPayPlatform payPlatform;
    public final ProductListData.ListData defaultPayment;
    public final VipSubMdDialogFragment presenter;

    public ProductPaymentSubmitFunction(ProductListData.ListData listData, OwnPayPlatform ownPayPlatform, VipSubMdDialogFragment vipSubMdDialogFragment, boolean openUseByPayList) {
        this.presenter = vipSubMdDialogFragment;
        this.payPlatform = ownPayPlatform;
        this.defaultPayment = listData;
        this.openUseByPayList = openUseByPayList;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(String str) {
        String bindId = str;
        // String.valueOf makes a null bindId log as the text null instead of throwing.
        Logger2.log("VipSubDialogFragment", TextViewUtils.concatWithSuffix("onProductPaymentSubmitClick,bindId(", ')', String.valueOf(bindId)));
        OwnPayPlatform ownPayPlatform = this.payPlatform;
        // An empty or null bindId stops here unless payment without a bind id is allowed, a bind id
        // is not required and the platform is not DUKPAY.
        if (bindId == null || bindId.length() == 0) {
            boolean isEnable = AppContextHolder.allowWithoutBindId;
            boolean isBetaChannel = AppContextHolder.requireBindId;
            // Example: with allowWithoutBindId true, requireBindId false and a non-DUKPAY
            // platform, an empty id continues, and the dialog receives an empty string.
            if (!isEnable || isBetaChannel || ownPayPlatform == OwnPayPlatform.DUKPAY) {
                return Unit.INSTANCE;
            }
        }
        VipSubMdDialogFragment vipSubMdDialogFragment = this.presenter;
        vipSubMdDialogFragment.refreshPresenter(ownPayPlatform, 1);
        ProductListData.ListData listData = vipSubMdDialogFragment.getSelectedProduct();
        if (listData == null) {
            listData = this.defaultPayment;
        }
        vipSubMdDialogFragment.setSelectedProduct(null);
        // A null bindId becomes an empty string, so the dialog never receives null.
        vipSubMdDialogFragment.showConfirmDialog(listData, ownPayPlatform, bindId == null ? "" : bindId, this.openUseByPayList);
        return Unit.INSTANCE;
    }
}
