/*
 * Adapts a nullable Boolean callback to an untyped Function1: invoke unboxes its argument,
 * forwards it, and returns Unit.
 */
package com.lormeren.video.business.facetune;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FaceTuneBooleanCallback implements Function1 {
    public final Function1<Boolean, Unit> callback;

    public FaceTuneBooleanCallback(Function1<? super Boolean, Unit> function1) {
        this.callback = (Function1<Boolean, Unit>) function1;
    }

    @Override
    public final Object invoke(Object obj) {
        // Unboxing happens before the null check on the callback. A null argument throws
        // NullPointerException and a non-Boolean throws ClassCastException.
        boolean isOn = ((Boolean) obj).booleanValue();
        Function1<Boolean, Unit> function1 = this.callback;
        // With a null callback, invoke does nothing but return Unit.
        if (function1 != null) {
            function1.invoke(Boolean.valueOf(isOn));
        }
        return Unit.INSTANCE;
    }
}
