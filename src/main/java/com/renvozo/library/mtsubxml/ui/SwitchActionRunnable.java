/*
 * One Runnable type for three posted actions chosen by the action code. 0 dismisses a
 * VipSubLoadingDialog, 1 reports a Context's network type under network_type_collect, and any
 * other value collapses a Toolbar's action view. The target must have the type its action expects,
 * or the cast throws ClassCastException.
 */
package com.renvozo.library.mtsubxml.ui;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;

import com.renvozo.library.analytics.Teemo;
import com.renvozo.library.analytics.base.utils.NetworkFor5GUtil;
import com.renvozo.library.analytics.sdk.observer.param.EventParam;

public final class SwitchActionRunnable implements Runnable {
    public final int action;
    public final Object target;

    public SwitchActionRunnable(Object obj, int action) {
        this.action = action;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                ((VipSubLoadingDialog) this.target).dismissAllowingStateLoss();
                return;
            case 1:
                EventParam.Param[] params = new EventParam.Param[1];
                Context context = (Context) this.target;
                // The string unknown is passed as the default value for the lookup.
                params[0] = new EventParam.Param("network_type", NetworkFor5GUtil.selfGetNetworkType(context, "unknown"));
                Teemo.trackEvent(2, 1, "network_type_collect", params);
                return;
            default:
                ((Toolbar) this.target).collapseActionView();
                return;
        }
    }
}
