/*
 * On confirm, calls PayAgreementHelper.attemptPayAgreement with the fragment's pay flow listener,
 * the chosen product and the point args' transfer data. It also passes a PayAgreementCallback
 * built from all five constructor values: product, platform, fragment, extra string and loading
 * flag.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.mtsub.core.config.MTSubConstants$OwnPayPlatform;
import com.renvozo.library.mtsubxml.MTSubPayWindowKt;

import java.util.concurrent.ConcurrentHashMap;

import billing.model.ProductListData;
import app.pricing.SubscribeDialogs;

public final class PayStartCallback implements SubscribeDialogs.ButtonClickCallback {
    public final VipSubDialogFragment owner;
    public final ProductListData.ListData product;
    public final String extra;
    public final MTSubConstants$OwnPayPlatform payPlatform;
    public final boolean showLoading;

    /**
     * The parameter order differs from the field order. Callers pass the product, platform,
     * fragment, string and flag.
     */
    public PayStartCallback(ProductListData.ListData listData, MTSubConstants$OwnPayPlatform ownPayPlatform, VipSubDialogFragment dialogContext, String str, boolean z) {
        this.owner = dialogContext;
        this.product = listData;
        this.extra = str;
        this.payPlatform = ownPayPlatform;
        this.showLoading = z;
    }

    @Override
    public final void onConfirm() {
        PayAgreementHelper helper = PayAgreementHelper.INSTANCE;
        VipSubDialogFragment owner = this.owner;
        MTSubPayWindowKt.PayFlowCallback payFlowListener = owner.payFlowListener;
        ConcurrentHashMap<String, String> transferData = owner.config.getPointArgs().getTransferData();
        ProductListData.ListData product = this.product;
        MTSubConstants$OwnPayPlatform payPlatform = this.payPlatform;
        String extra = this.extra;
        boolean showLoading = this.showLoading;
        // The helper instance is passed as the first argument, alongside the values copied out of
        // the fields above.
        PayAgreementHelper.attemptPayAgreement(helper, payFlowListener, product, transferData,
                new PayAgreementCallback(product, payPlatform, owner, extra, showLoading));
    }
}
