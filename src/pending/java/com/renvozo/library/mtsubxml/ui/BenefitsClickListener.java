package com.renvozo.library.mtsubxml.ui;

import android.view.View;

import app.analytics.SubStatistics;
import billing.model.MarketingModule;

import com.renvozo.library.mtsubxml.PayFlowListener;

public final class BenefitsClickListener implements View.OnClickListener {
    public final MarketingModule.TopBannerPosition callback;
    public final VipSubBannerController host;

    public BenefitsClickListener(VipSubBannerController vipSubBannerController, MarketingModule.TopBannerPosition topBannerPosition) {
        this.host = vipSubBannerController;
        this.callback = topBannerPosition;
    }

    @Override
    public final void onClick(View view) {
        // The click is recorded before the link is handled, so it is counted even when no callback
        // is set.
        SubStatistics.trackEvent("vip_halfwindow_current_used_benefits_click", this.host.pointArgs.getTouch(), null, null, this.host.pointArgs.getLocation(), null, 0, 0, this.host.pointArgs.getSource(), 0, null, null, null, this.host.pointArgs.getCustomParams(), 7916);
        // Read once into a local, so the null check and the call use the same value.
        PayFlowListener it = this.host.callback;
        if (it != null) {
            it.openLink(this.host.activity, this.callback.getJumpingUrl());
        }
    }
}
