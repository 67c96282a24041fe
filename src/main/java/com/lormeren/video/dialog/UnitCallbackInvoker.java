/*
 * Runs the wrapped callback and returns Unit, without using the callback's own return value. A
 * null callback throws on invoke.
 */
package com.lormeren.video.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitCallbackInvoker implements Function0<Unit> {
    public final Function0<Unit> callback;

    public UnitCallbackInvoker(Function0<Unit> callback) {
        this.callback = callback;
    }

    @Override
    public final Unit invoke() {
        callback.invoke();
        return Unit.INSTANCE;
    }
}
