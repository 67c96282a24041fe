/*
 * Two no-argument actions selected by kind: kind 0 hides the recommend dialog on the screen's
 * subscription state holder, and any other kind describes a successful querySubState.
 */
package com.lormeren.video.business.rmbg;

import billing.model.VipInfoByEntranceData.VipInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RemoveBgSubSuccessAction implements Function0 {
    public final int kind;
    public final Object target;

    public RemoveBgSubSuccessAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                RemoveBgScreen.subscriptionStateHolderOf((RemoveBgScreen) this.target).setRecommendDialogVisibility(false);
                return Unit.INSTANCE;
            default:
                VipInfo vipInfo = (VipInfo) this.target;
                // The message lists three VipInfo values in a fixed order: isVip, then
                // getHaveValidContract, then getInvalidTime.
                return "querySubState success: is_vip=" + vipInfo.isVip() + ", have_valid_contract=" + vipInfo.getHaveValidContract() + ", invalid_time=" + vipInfo.getInvalidTime();
        }
    }
}
