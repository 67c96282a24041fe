/*
 * Adapts a Function0 so that it runs the wrapped callback, throws away the callback's result and
 * always returns Unit. A null callback throws on invoke.
 */
package com.lormeren.video.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackInvoker implements Function0<Unit> {
    public final Function0 callback;

    public CallbackInvoker(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final Unit invoke() {
        callback.invoke();
        return Unit.INSTANCE;
    }
}
