/*
 * While the continuation is still active, shows the prompt that FunctionAccessKt.promptFor picks
 * for the auto-renew flag and a fixed purchase-required decision. It then runs the optional
 * completion callback and hands the continuation and false to resumeIfActive.
 */
package com.lormeren.video.business.subscription;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CancellableContinuation;

public final class RestoreCreditAction implements Function0<Unit> {
    public final boolean $autoRenew;
    public final Function0<Unit> $onComplete;
    public final CancellableContinuation $continuation;

    public RestoreCreditAction(Function0 onComplete, CancellableContinuation continuation, boolean autoRenew) {
        this.$continuation = continuation;
        this.$autoRenew = autoRenew;
        this.$onComplete = onComplete;
    }

    @Override
    public final Unit invoke() {
        if (this.$continuation.isActive()) {
            // Built on the spot with zero credits and both flags false, so the prompt does not
            // depend on any caller's request. The credit count passed on the next line is likewise
            // 0.
            FunctionAccessDecision functionAccessDecision = new FunctionAccessDecision(FunctionAccessMode.PURCHASE_REQUIRED, 0L, false, false);
            SubscriptionAccessHelper.showAccessPrompt(FunctionAccessKt.promptFor(this.$autoRenew, functionAccessDecision), 0L);
            if (this.$onComplete != null) {
                this.$onComplete.invoke();
            }
            SubscriptionAccessHelper.resumeIfActive(this.$continuation, false);
        }
        return Unit.INSTANCE;
    }
}
