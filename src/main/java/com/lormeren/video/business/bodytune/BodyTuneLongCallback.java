/*
 * Adapts a nullable Long callback to Function1 and returns Unit whether or not a callback was
 * given.
 */
package com.lormeren.video.business.bodytune;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BodyTuneLongCallback implements Function1 {
    public final Function1<Long, Unit> onChange;

    public BodyTuneLongCallback(Function1<? super Long, Unit> function1) {
        this.onChange = (Function1<Long, Unit>) function1;
    }

    @Override
    public final Object invoke(Object obj) {
        // Accepts any Number and converts it with longValue, so an Integer argument works too and
        // a fractional value is truncated toward zero.
        long longValue = ((Number) obj).longValue();
        Function1<Long, Unit> function1 = this.onChange;
        if (function1 != null) {
            function1.invoke(Long.valueOf(longValue));
        }
        return Unit.INSTANCE;
    }
}
