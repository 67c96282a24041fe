/*
 * Adapts a typed Long callback to a raw Function1, so any Number argument is unboxed to a long
 * before it is forwarded.
 */
package com.lormeren.video.business.makeup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LongCallbackAdapter implements Function1 {
    public final Function1<Long, Unit> onTimeChange;

    public LongCallbackAdapter(Function1<? super Long, Unit> onTimeChange) {
        this.onTimeChange = (Function1<Long, Unit>) onTimeChange;
    }

    @Override
    public Object invoke(Object obj) {
        // longValue truncates fractional Numbers, so a Double of 12.9 arrives at the callback as
        // 12.
        long millis = ((Number) obj).longValue();
        this.onTimeChange.invoke(Long.valueOf(millis));
        return Unit.INSTANCE;
    }
}
