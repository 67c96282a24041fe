/*
 * Forwards the pay-dialog-shown event, together with the activity, to the config's
 * VipWindowCallback, and does nothing when no callback is set. The callback is read from the
 * config on each event, so one assigned after construction is still reached.
 */
package com.renvozo.library.mtsubxml.ui;

import com.renvozo.library.mtsubxml.PayFlowListener;
import com.renvozo.library.mtsubxml.VipSubCallbacks;
import com.renvozo.library.mtsubxml.config.MTSubWindowConfigForServe;

public final class VipWindowCallbackInvoker implements VipSubCallbacks.PayDialogShownListener {
    public final VipSubMixedMemberActivity activity;
    public final MTSubWindowConfigForServe configForServe;

    public VipWindowCallbackInvoker(MTSubWindowConfigForServe mTSubWindowConfigForServe, VipSubMixedMemberActivity vipSubMixedMemberActivity) {
        this.configForServe = mTSubWindowConfigForServe;
        this.activity = vipSubMixedMemberActivity;
    }

    @Override // com.renvozo.library.mtsubxml.VipSubCallbacks.PayDialogShownListener
    public final void onPayDialogShown() {
        PayFlowListener vipWindowCallback = this.configForServe.getVipWindowCallback();
        if (vipWindowCallback != null) {
            vipWindowCallback.onPayDialogShown(this.activity);
        }
    }
}
