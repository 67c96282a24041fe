/*
 * Adapts an optional Long callback to a plain Function1 and forwards each value when the callback
 * exists.
 */
package com.lormeren.video.business.autoretouch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LongValueCallback implements Function1 {
    public final Function1<Long, Unit> onLongChanged;

    public LongValueCallback(Function1<? super Long, Unit> onLongChanged) {
        this.onLongChanged = (Function1<Long, Unit>) onLongChanged;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Any Number is accepted and converted with longValue; for example, Integer 5 becomes 5L
        // and Double 2.7 becomes 2. A null callback drops the value.
        long value = ((Number) obj).longValue();
        Function1<Long, Unit> function1 = this.onLongChanged;
        if (function1 != null) {
            function1.invoke(Long.valueOf(value));
        }
        return Unit.INSTANCE;
    }
}
