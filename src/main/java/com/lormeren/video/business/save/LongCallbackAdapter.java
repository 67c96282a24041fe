/*
 * Adapts a nullable Long callback to an untyped Function1 by unboxing the argument and forwarding
 * it.
 */
package com.lormeren.video.business.save;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LongCallbackAdapter implements Function1 {
    public final Function1<Long, Unit> callback;

    @Override
    public final Object invoke(Object valueObject) {
        // Any Number is accepted, so an Integer 5 arrives as 5L; a null argument throws
        // NullPointerException.
        long value = ((Number) valueObject).longValue();
        Function1<Long, Unit> callback = this.callback;
        // When the callback is null the call does nothing and still returns Unit.
        if (callback != null) {
            callback.invoke(Long.valueOf(value));
        }
        return Unit.INSTANCE;
    }

    public LongCallbackAdapter(Function1<? super Long, Unit> callback) {
        this.callback = (Function1<Long, Unit>) callback;
    }
}
