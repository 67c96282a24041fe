/*
 * Forwards a pair of float values to onChanged only when at least one of them differs from the
 * recorded previousFirst or previousSecond, and returns Unit either way.
 */
package com.lormeren.video.business.trim;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * 仅当两个值与记录的旧值不同时才转发回调。
 */
public final class ChangedFloatPairNotifier implements Function2 {
    public final float previousFirst;
    public final float previousSecond;
    public final Function2 onChanged;

    public ChangedFloatPairNotifier(float previousFirst, float previousSecond, Function2 onChanged) {
        this.previousFirst = previousFirst;
        this.previousSecond = previousSecond;
        this.onChanged = onChanged;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object obj, Object obj2) {
        float floatValue = ((Number) obj).floatValue();
        float floatValue2 = ((Number) obj2).floatValue();
        // The comparison is exact. With previous values (0.2, 0.5), an input of (0.2, 0.5) is
        // dropped and (0.2, 0.6) is forwarded; a NaN input always counts as changed.
        if (previousFirst != floatValue || previousSecond != floatValue2) {
            this.onChanged.invoke(Float.valueOf(floatValue), Float.valueOf(floatValue2));
        }
        return Unit.INSTANCE;
    }
}
