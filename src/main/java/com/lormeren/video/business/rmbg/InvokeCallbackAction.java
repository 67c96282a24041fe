/*
 * Forwards each call to the wrapped Function0, discards whatever it returns and returns Unit
 * instead.
 */
package com.lormeren.video.business.rmbg;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InvokeCallbackAction implements Function0 {
    public final Function0 callback;

    public InvokeCallbackAction(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke();
        return Unit.INSTANCE;
    }
}
