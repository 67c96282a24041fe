/*
 * Wraps another no-argument callback and always returns Unit, discarding whatever the wrapped
 * callback returns.
 */
package com.lormeren.video.business.ralmevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InvokeDelegate implements Function0 {
    public final Function0 action;

    public InvokeDelegate(Function0 function0) {
        this.action = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
