/*
 * Wraps a zero-argument action: each call runs it and returns Unit in place of whatever the
 * wrapped action returned.
 */
package com.lormeren.video.business.magic.background;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InvokeWrappedAction implements Function0 {
    public final Function0 action;

    public InvokeWrappedAction(Function0 action) {
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
