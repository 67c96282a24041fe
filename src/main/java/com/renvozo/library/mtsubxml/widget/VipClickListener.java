/*
 * Click handler that passes the activity and the config's point args to the pay callback's VIP
 * hook. Unlike the sibling half-window listeners, it sends no statistics event of its own.
 */
package com.renvozo.library.mtsubxml.widget;

import android.view.View;

import com.renvozo.library.mtsubxml.MTSubPayWindowKt;
import com.renvozo.library.mtsubxml.MTSubWindowConfig;
import com.renvozo.library.mtsubxml.base.BaseCompatActivity;
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe;

public final class VipClickListener implements View.OnClickListener {

    public final MTSubPayWindowKt.PayCallback payCallback;
    public final BaseCompatActivity activity;
    public final MTSubWindowConfigForServe config;

    public VipClickListener(MTSubPayWindowKt.PayCallback payCallback, BaseCompatActivity activity, MTSubWindowConfigForServe config) {
        this.payCallback = payCallback;
        this.activity = activity;
        this.config = config;
    }

    @Override
    public final void onClick(View view) {
        MTSubPayWindowKt.PayCallback payCallback = this.payCallback;
        // With no callback the click does nothing. The config is read only after this check, so it
        // may be null when the callback is.
        if (payCallback != null) {
            MTSubWindowConfig.PointArgs pointArgs = this.config.getPointArgs();
            payCallback.onVipClick(this.activity, pointArgs);
        }
    }
}
