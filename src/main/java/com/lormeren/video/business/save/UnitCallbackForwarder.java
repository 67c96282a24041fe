/*
 * Runs the wrapped callback and discards its result, returning Unit; a null callback throws
 * NullPointerException on invoke.
 */
package com.lormeren.video.business.save;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitCallbackForwarder implements Function0 {
    public final Function0 callback;

    @Override
    public final Object invoke() {
        this.callback.invoke();
        return Unit.INSTANCE;
    }

    public UnitCallbackForwarder(Function0 callback) {
        this.callback = callback;
    }
}
