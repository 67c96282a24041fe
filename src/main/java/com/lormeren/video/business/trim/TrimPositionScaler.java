/*
 * Converts a 0..1 fraction into a position for callback: the fraction times duration, in float
 * arithmetic, truncated toward zero. For example, 0.25 of 10000 gives 2500.
 */
package com.lormeren.video.business.trim;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TrimPositionScaler implements Function1 {
    public final Function1 callback;
    public final long duration;

    public TrimPositionScaler(Function1 function1, long j) {
        callback = function1;
        duration = j;
    }

    @Override
    public final Object invoke(Object obj) {
        callback.invoke(Long.valueOf((long) (((Float) obj).floatValue() * (float) duration)));
        return Unit.INSTANCE;
    }
}
