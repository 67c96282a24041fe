/*
 * Click handler for the contact-us entry that records a click event with the config's source and
 * custom params. It then forwards the click to the config's vip window callback, passing the
 * member activity.
 */
package com.renvozo.library.mtsubxml.ui;

import android.view.View;

import app.analytics.SubStatistics;

import com.renvozo.library.mtsubxml.PayFlowListener;
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe;

public final class ContactUsClickListener implements View.OnClickListener {
    public final MTSubWindowConfigForServe config;
    public final VipSubMixedMemberActivity activity;

    public ContactUsClickListener(MTSubWindowConfigForServe mTSubWindowConfigForServe, VipSubMixedMemberActivity vipSubMixedMemberActivity) {
        this.config = mTSubWindowConfigForServe;
        this.activity = vipSubMixedMemberActivity;
    }

    @Override
    public final void onClick(View view) {
        // Only source and custom params carry data here. The other arguments are passed as -1 or
        // as empty strings.
        SubStatistics.INSTANCE.trackEvent("vip_halfwindow_contact_us_click", -1, "", "", -1, "", -1, -1, this.config.getPointArgs().getSource(), -1, "", "", "", this.config.getPointArgs().getCustomParams());
        PayFlowListener callback = this.config.getVipWindowCallback();
        // Without a callback, only the event is recorded.
        if (callback != null) {
            callback.onContactUsClick(this.activity);
        }
    }
}
