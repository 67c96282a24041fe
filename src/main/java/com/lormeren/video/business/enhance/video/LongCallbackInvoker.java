/*
 * Adapts a nullable Function1 of Long. It unboxes the argument as a Number to a long and forwards
 * it, or does nothing when the callback is null, and returns Unit either way.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LongCallbackInvoker implements Function1 {
    public final Function1<Long, Unit> callback;

    public LongCallbackInvoker(Function1<? super Long, Unit> function1) {
        this.callback = (Function1<Long, Unit>) function1;
    }

    @Override
    public final Object invoke(Object object) {
        long value = ((Number) object).longValue();
        Function1<Long, Unit> function1 = this.callback;
        if (function1 != null) {
            function1.invoke(value);
        }
        return Unit.INSTANCE;
    }
}
