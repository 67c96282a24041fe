/*
 * Float callback that drops repeated values. It forwards a value to onChange only when it differs
 * from the value captured at construction, compared with float !=, so a NaN is always forwarded.
 */
package com.lormeren.video.business.trim;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TrimFloatChangeListener implements Function1 {
    public final float previous;
    public final Function1 onChange;

    public TrimFloatChangeListener(float f, Function1 function1) {
        previous = f;
        onChange = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        Float value = (Float) obj;
        if (value.floatValue() != previous) {
            onChange.invoke(value);
        }
        return Unit.INSTANCE;
    }
}
