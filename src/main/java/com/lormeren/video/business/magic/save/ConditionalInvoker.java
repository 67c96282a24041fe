/*
 * Wraps an action so that calling it runs the action only when the flag fixed at construction is
 * true; either way the call returns Unit.
 */
package com.lormeren.video.business.magic.save;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalInvoker implements Function0 {
    public ConditionalInvoker(boolean condition, Function0 action) {
        this.condition = condition;
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        if (this.condition) {
            this.action.invoke();
        }
        return Unit.INSTANCE;
    }

    public final boolean condition;
    public final Function0 action;
}
