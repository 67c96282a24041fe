/*
 * Callback that runs only while the captured coroutine continuation is still active. It shows the
 * access prompt that FunctionAccessKt.promptFor picks for the auto-renew flag and the captured
 * decision, along with that decision's required credit count. It then runs the optional completion
 * callback and hands the continuation and false to SubscriptionAccessHelper.resumeIfActive.
 */
package com.lormeren.video.business.subscription;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CancellableContinuation;

public final class ActiveCreditPurchaseAction implements Function0<Unit> {
    public final Function0<Unit> $onComplete;
    public final CancellableContinuation $continuation;
    public final boolean $autoRenew;
    public final FunctionAccessDecision $request;

    public ActiveCreditPurchaseAction(FunctionAccessDecision request, Function0 onComplete, CancellableContinuation continuation, boolean autoRenew) {
        this.$continuation = continuation;
        this.$autoRenew = autoRenew;
        this.$request = request;
        this.$onComplete = onComplete;
    }

    @Override
    public final Unit invoke() {
        // When the continuation is cancelled or already resumed, the call does nothing, so neither
        // the prompt nor onComplete runs.
        if (this.$continuation.isActive()) {
            SubscriptionAccessHelper.showAccessPrompt(FunctionAccessKt.promptFor(this.$autoRenew, this.$request), this.$request.getRequiredCredits());
            if (this.$onComplete != null) {
                this.$onComplete.invoke();
            }
            SubscriptionAccessHelper.resumeIfActive(this.$continuation, false);
        }
        return Unit.INSTANCE;
    }
}
