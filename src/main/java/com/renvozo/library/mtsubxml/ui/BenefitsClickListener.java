/*
 * Click handler for the current-used-benefits entry. It records a click event with touch,
 * location, source and custom params taken from the controller's point args. It then asks the
 * pay-flow callback to open the banner position's jumping URL in the controller's activity.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;

import analytics.VipSubStatisticUtil;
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
        VipSubStatisticUtil.trackClickEvent("vip_halfwindow_current_used_benefits_click", this.host.getPointArgs().getTouch(), null, null, this.host.getPointArgs().getLocation(), null, 0, 0, this.host.getPointArgs().getSource(), 0, null, null, null, this.host.getPointArgs().getCustomParams(), 7916);
        PayFlowListener it = this.host.getCallback();
        // With no callback set, the click is still tracked but no link opens.
        if (it != null) {
            it.openLink(this.host.getActivity(), this.callback.getJumpingUrl());
        }
    }
}
