/*
 * On click, records the privacy-clause click event with the config's source and custom params,
 * then passes the activity to the config's VipWindowCallback. Tracking always happens first,
 * whether or not a window callback is set.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;

import com.renvozo.library.mtsubxml.PayFlowListener;
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe;


import billing.model.EntranceCategoryConfigListData;
import app.analytics.SubStatistics;

public final class PrivacyClauseClickListener implements View.OnClickListener {
    public final VipSubMixedMemberActivity activity;
    public final MTSubWindowConfigForServe windowConfig;

    public PrivacyClauseClickListener(MTSubWindowConfigForServe mTSubWindowConfigForServe, VipSubMixedMemberActivity vipSubMixedMemberActivity) {
        this.windowConfig = mTSubWindowConfigForServe;
        this.activity = vipSubMixedMemberActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EntranceCategoryConfigListData memberPageLogger = VipSubMixedMemberActivity.defaultPointArgs;
        // Only the source and custom params come from the config; every other slot gets a fixed -1
        // or an empty value.
        SubStatistics.INSTANCE.trackEvent("vip_halfwindow_privacy_clause_click", -1, "", "", -1, "", -1, -1, this.windowConfig.getPointArgs().getSource(), -1, "", "", "", this.windowConfig.getPointArgs().getCustomParams());
        // The callback is read at click time, so one assigned after this listener is built is
        // still reached.
        PayFlowListener vipWindowCallback = this.windowConfig.getVipWindowCallback();
        if (vipWindowCallback != null) {
            vipWindowCallback.onPrivacyClick(this.activity);
        }
    }
}
