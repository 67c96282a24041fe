/*
 * Shows the access prompt that FunctionAccessKt.promptFor picks for the auto-renew flag and the
 * captured decision, with that decision's required credit count. Unlike
 * ActiveCreditPurchaseAction, it checks no continuation and calls no further callback.
 */
package com.lormeren.video.business.subscription;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ApplyCreditsAction implements Function0<Unit> {
    public final boolean $autoRenew;
    public final FunctionAccessDecision $request;

    public ApplyCreditsAction(boolean autoRenew, FunctionAccessDecision request) {
        this.$autoRenew = autoRenew;
        this.$request = request;
    }

    @Override
    public final Unit invoke() {
        SubscriptionAccessHelper.showAccessPrompt(FunctionAccessKt.promptFor(this.$autoRenew, this.$request), this.$request.getRequiredCredits());
        return Unit.INSTANCE;
    }
}
