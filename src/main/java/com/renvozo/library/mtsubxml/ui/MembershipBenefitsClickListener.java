/*
 * Opens the benefits page through the presenter's view callback, when that callback exists, and
 * tracks the all-membership-benefits click event. Touch, location, source and custom params are
 * read from the presenter's config point args.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;

import app.analytics.SubStatistics;

import com.renvozo.library.mtsub.MTSub;
import com.renvozo.library.mtsubxml.PayFlowListener;
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe;

import java.util.LinkedHashSet;

public final class MembershipBenefitsClickListener implements View.OnClickListener {
    public final VipSubDialogPresenter presenter;

    /**
     * Unlike the half-window listener, there is no fast-click guard and no activity check, so
     * every click opens and tracks.
     */
    public MembershipBenefitsClickListener(VipSubDialogPresenter vipSubDialogPresenter) {
        this.presenter = vipSubDialogPresenter;
    }

    @Override
    public final void onClick(View view) {
        VipSubDialogPresenter presenter = this.presenter;
        PayFlowListener payFlowListener = presenter.getViewCallback();
        MTSubWindowConfigForServe config = presenter.getConfig();
        if (payFlowListener != null) {
            payFlowListener.openBenefits(presenter.getActivity());
        }
        LinkedHashSet<MTSub.TrackListener> trackListeners = SubStatistics.INSTANCE.getListeners();
        int source = config.getPointArgs().getSource();
        int location = config.getPointArgs().getLocation();
        // The event is recorded on every click, whether or not a view callback was present. Unused
        // fields are sent as -1 or "".
        SubStatistics.INSTANCE.trackEvent("vip_halfwindow_all_membership_benefits_click", config.getPointArgs().getTouch(), "", "", location, "",
                -1, -1, source, -1, "", "", "", config.getPointArgs().getCustomParams());
    }
}
