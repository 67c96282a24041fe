/*
 * Returns Unit with no side effects, whatever the variant. SubscriptionDetainmentView remembers an
 * instance with variant 0 as the fallback when no dismiss callback is given.
 */
package com.lormeren.video.business.subscription.detain;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DetainmentNoOpAction implements Function0 {
    public final int variant;

    public DetainmentNoOpAction(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        // Every variant does nothing.
        switch (this.variant) {
            case 0:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
