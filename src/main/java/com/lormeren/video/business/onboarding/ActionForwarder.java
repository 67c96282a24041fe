/*
 * Adapts any Function0 so that callers always get Unit back: invoke runs the wrapped action and
 * discards whatever it returns.
 */
package com.lormeren.video.business.onboarding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionForwarder implements Function0 {
    public final Function0 action;

    public ActionForwarder(Function0 action) {
        this.action = action;
    }

    @Override
    public final Object invoke() {
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
