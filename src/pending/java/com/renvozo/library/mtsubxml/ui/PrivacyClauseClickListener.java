package com.renvozo.library.mtsubxml.ui;

import android.view.View;

import com.renvozo.library.mtsub.MTSub;
import com.renvozo.library.mtsubxml.PayFlowListener;
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe;

import java.util.LinkedHashSet;

import model.MemberPageLogger;
import tracking.PointTracker;

/**
 * Click handler for the privacy clause link: records a tracking event, then hands the click to the
 * optional window callback.
 */
public final class PrivacyClauseClickListener implements View.OnClickListener {
    public final VipSubMixedMemberActivity activity;
    public final MTSubWindowConfigForServe windowConfig;

    public PrivacyClauseClickListener(MTSubWindowConfigForServe mTSubWindowConfigForServe, VipSubMixedMemberActivity vipSubMixedMemberActivity) {
        this.windowConfig = mTSubWindowConfigForServe;
        this.activity = vipSubMixedMemberActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MemberPageLogger memberPageLogger = VipSubMixedMemberActivity.defaultPointArgs;
        LinkedHashSet<MTSub.TrackListener> trackListeners = PointTracker.listeners;
        // The event is sent before the callback runs and carries the source and custom params from
        // this window's config.
        PointTracker.sendEvent("vip_halfwindow_privacy_clause_click", 0, null, null, 0, null, 0, 0, this.windowConfig.getPointArgs().getSource(), 0, null, null, null, this.windowConfig.getPointArgs().getCustomParams(), 7934);
        PayFlowListener vipWindowCallback = this.windowConfig.getVipWindowCallback();
        // The callback is optional; with none set, the click only produces the tracking event.
        if (vipWindowCallback != null) {
            vipWindowCallback.onPrivacyClick(this.activity);
        }
    }
}
