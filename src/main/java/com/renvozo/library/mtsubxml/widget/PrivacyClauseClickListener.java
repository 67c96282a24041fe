/*
 * Click handler for the privacy clause link. It logs the click with the config's trace id and
 * custom params, then forwards the activity to the pay callback when one is set.
 */
package com.renvozo.library.mtsubxml.widget;

import android.view.View;

import app.analytics.SubStatistics;
import com.renvozo.library.mtsubxml.MTSubPayWindowKt;
import com.renvozo.library.mtsubxml.base.BaseCompatActivity;
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe;

public final class PrivacyClauseClickListener implements View.OnClickListener {

    public final MTSubPayWindowKt.PayCallback payCallback;
    public final BaseCompatActivity activity;
    public final MTSubWindowConfigForServe config;

    public PrivacyClauseClickListener(MTSubPayWindowKt.PayCallback payCallback, BaseCompatActivity activity, MTSubWindowConfigForServe config) {
        this.payCallback = payCallback;
        this.activity = activity;
        this.config = config;
    }

    @Override
    public final void onClick(View view) {
        // The event is sent before the null check, even when there is no callback. The config must
        // be non-null, because getPointArgs() is read here.
        SubStatistics.sendEventWithParams("vip_halfwindow_privacy_clause_click", -1, "", "", -1, "", -1, -1, -1, -1, "", "", this.config.getPointArgs().getTraceId(), this.config.getPointArgs().getCustomParams());
        MTSubPayWindowKt.PayCallback payCallback = this.payCallback;
        if (payCallback != null) {
            payCallback.onPrivacyClauseClick(this.activity);
        }
    }
}
