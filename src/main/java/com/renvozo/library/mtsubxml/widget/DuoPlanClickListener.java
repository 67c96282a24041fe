/*
 * Click handler for the duo plan entry. It logs a click event carrying the config's source, trace
 * id and custom params, then hands the activity and the same point args to the pay callback if one
 * is set.
 */
package com.renvozo.library.mtsubxml.widget;

import android.view.View;

import app.analytics.SubStatistics;
import com.renvozo.library.mtsubxml.MTSubPayWindowKt;
import com.renvozo.library.mtsubxml.MTSubWindowConfig;
import com.renvozo.library.mtsubxml.base.BaseCompatActivity;
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe;

public final class DuoPlanClickListener implements View.OnClickListener {

    public final MTSubPayWindowKt.PayCallback payCallback;
    public final BaseCompatActivity activity;
    public final MTSubWindowConfigForServe config;

    public DuoPlanClickListener(MTSubPayWindowKt.PayCallback payCallback, BaseCompatActivity activity, MTSubWindowConfigForServe config) {
        this.payCallback = payCallback;
        this.activity = activity;
        this.config = config;
    }

    @Override
    public final void onClick(View view) {
        // Unlike the other half-window click events here, source fills the ninth argument instead
        // of -1. The event is sent even when no callback is set.
        SubStatistics.sendEventWithParams("vip_halfwindow_duo_plan_click", -1, "", "", -1, "", -1, -1, this.config.getPointArgs().getSource(), -1, "", "", this.config.getPointArgs().getTraceId(), this.config.getPointArgs().getCustomParams());
        MTSubPayWindowKt.PayCallback payCallback = this.payCallback;
        if (payCallback != null) {
            MTSubWindowConfig.PointArgs pointArgs = this.config.getPointArgs();
            payCallback.onDuoPlanClick(this.activity, pointArgs);
        }
    }
}
