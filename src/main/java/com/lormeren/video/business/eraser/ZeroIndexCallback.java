/*
 * Wraps a one-argument index callback as a no-argument action that always passes index 0. It is
 * the counterpart of OneIndexCallback, which passes 1.
 */
package com.lormeren.video.business.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ZeroIndexCallback implements Function0 {
    public final Function1<Integer, Unit> callback;

    public ZeroIndexCallback(Function1<? super Integer, Unit> callback) {
        this.callback = (Function1<Integer, Unit>) callback;
    }

    @Override
    public final Object invoke() {
        Integer index = 0;
        callback.invoke(index);
        return Unit.INSTANCE;
    }
}
