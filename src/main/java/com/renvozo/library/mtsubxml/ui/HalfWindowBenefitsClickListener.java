/*
 * On a click that passes ClickGuard.isFastClick, opens the benefits page through the fragment's
 * pay flow listener and then tracks the all-membership-benefits click event. Touch, location,
 * source and custom params all come from the fragment config's point args. A click that arrives
 * while the fragment has no activity does nothing at all.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.analytics.SubStatistics;
import app.pricing.ClickGuard;

import com.renvozo.library.mtsub.MTSub;
import com.renvozo.library.mtsubxml.PayFlowListener;
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe;

import java.util.LinkedHashSet;

public final class HalfWindowBenefitsClickListener implements View.OnClickListener {
    public final VipSubDialogFragment owner;

    public HalfWindowBenefitsClickListener(VipSubDialogFragment dialogContext) {
        this.owner = dialogContext;
    }

    @Override
    public final void onClick(View view) {
        // Clicks that ClickGuard reports as too fast are dropped, with no opening and no tracking.
        if (!ClickGuard.isFastClick()) {
            VipSubDialogFragment owner = this.owner;
            FragmentActivity activity = owner.getActivity();
            MTSubWindowConfigForServe config = owner.config;
            // getActivity returns null once the fragment is detached, and in that case both the
            // open and the event are skipped.
            if (activity != null) {
                PayFlowListener payFlowListener = owner.getPayFlowListener();
                if (payFlowListener != null) {
                    payFlowListener.openBenefits(activity);
                }
                LinkedHashSet<MTSub.TrackListener> trackListeners = SubStatistics.INSTANCE.getListeners();
                int source = config.getPointArgs().getSource();
                int location = config.getPointArgs().getLocation();
                // The event is recorded even when no pay flow listener exists. Fields with no
                // value here are sent as -1 or "".
                SubStatistics.INSTANCE.trackEvent("vip_halfwindow_all_membership_benefits_click", config.getPointArgs().getTouch(), "", "",
                        location, "", -1, -1, source, -1, "", "", "", config.getPointArgs().getCustomParams());
            }
        }
    }
}
