package com.renvozo.library.mtsubxml.ui;

import android.view.View;

import app.analytics.SubStatistics;

import com.renvozo.library.mtsub.MTSub;
import com.renvozo.library.mtsubxml.PayFlowListener;
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe;

import java.util.LinkedHashSet;

/**
 * Every tap is tracked, including rapid repeats; the benefits page opens only when a
 * payFlowListener is set.
 */
public final class MembershipBenefitsClickListener implements View.OnClickListener {
    public final VipSubDialogPresenter presenter;

    public MembershipBenefitsClickListener(VipSubDialogPresenter vipSubDialogPresenter) {
        this.presenter = vipSubDialogPresenter;
    }

    @Override
    public final void onClick(View view) {
        VipSubDialogPresenter presenter = this.presenter;
        PayFlowListener payFlowListener = presenter.payFlowListener;
        MTSubWindowConfigForServe config = presenter.config;
        if (payFlowListener != null) {
            payFlowListener.openBenefits(presenter.activity);
        }
        LinkedHashSet<MTSub.TrackListener> trackListeners = SubStatistics.trackListeners;
        int source = config.getPointArgs().getSource();
        int location = config.getPointArgs().getLocation();
        // Sends the same event name and arguments as HalfWindowBenefitsClickListener, so both
        // entry points are counted under one event.
        SubStatistics.trackEvent("vip_halfwindow_all_membership_benefits_click", config.getPointArgs().getTouch(), null, null, location, null,
                0, 0, source, 0, null, null, null, config.getPointArgs().getCustomParams(), 7916);
    }
}
