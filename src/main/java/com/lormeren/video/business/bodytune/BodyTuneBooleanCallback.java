/*
 * Adapts a nullable Boolean callback to Function1. invoke unboxes its argument, forwards it to
 * onChange when one was given, and returns Unit either way.
 */
package com.lormeren.video.business.bodytune;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BodyTuneBooleanCallback implements Function1 {
    /**
     * May be null. The argument is still cast to Boolean first, so a non-Boolean argument throws
     * even when onChange is null.
     */
    public final Function1<Boolean, Unit> onChange;

    public BodyTuneBooleanCallback(Function1<? super Boolean, Unit> function1) {
        this.onChange = (Function1<Boolean, Unit>) function1;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean booleanValue = ((Boolean) obj).booleanValue();
        Function1<Boolean, Unit> function1 = this.onChange;
        if (function1 != null) {
            function1.invoke(Boolean.valueOf(booleanValue));
        }
        return Unit.INSTANCE;
    }
}
