/*
 * Adapts a pair of 0..1 fractions into a trim range. Both fractions are scaled by duration and
 * truncated, then passed with the current drag flag and the nullable minRangeMs to
 * calculateTrimRange. The two halves of the returned pair go to onRangeChange, start first.
 */
package com.lormeren.video.business.trim;

import androidx.compose.runtime.MutableState;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TrimRangeCallback implements Function2 {
    public final long duration;
    public final Long minRangeMs;
    public final Function2 onRangeChange;
    public final MutableState isDragging;

    public TrimRangeCallback(long j, Long l, Function2 function2, MutableState mutableState) {
        duration = j;
        minRangeMs = l;
        onRangeChange = function2;
        isDragging = mutableState;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        float f = ((Number) arg1).floatValue();
        float f2 = ((Number) arg2).floatValue();
        // Example: fractions 0.1 and 0.6 with duration 20000 give start 2000 and end 12000 before
        // calculateTrimRange adjusts them.
        long start = (long) (f * (float) duration);
        long end = (long) (f2 * (float) duration);
        Pair pair = VideoTrimViewKt.calculateTrimRange(start, end, duration, (Boolean) isDragging.getValue(), minRangeMs);
        Object first = pair.getFirst();
        Object second = pair.getSecond();
        onRangeChange.invoke(first, second);
        return Unit.INSTANCE;
    }
}
