/*
 * Adapts a Function0 so that the caller always gets Unit back, whatever the wrapped action
 * returns.
 */
package com.lormeren.video.business.magic.replace;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InvokeActionWrapper implements Function0<Unit> {
    public final Function0<Unit> action;

    public InvokeActionWrapper(Function0<Unit> function0) {
        this.action = function0;
    }

    @Override public final Unit invoke() {
        // Exceptions from the action propagate unchanged, and a null action throws
        // NullPointerException.
        action.invoke();
        return Unit.INSTANCE;
    }
}
