/*
 * Adapts an optional Boolean callback to a plain Function1 and forwards each value when the
 * callback exists.
 */
package com.lormeren.video.business.autoretouch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanValueCallback implements Function1 {
    public final Function1<Boolean, Unit> onBooleanChanged;

    public BooleanValueCallback(Function1<? super Boolean, Unit> onBooleanChanged) {
        this.onBooleanChanged = (Function1<Boolean, Unit>) onBooleanChanged;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a non-null Boolean. When the callback is null the value is dropped,
        // and Unit is returned either way.
        boolean value = ((Boolean) obj).booleanValue();
        Function1<Boolean, Unit> function1 = this.onBooleanChanged;
        if (function1 != null) {
            function1.invoke(Boolean.valueOf(value));
        }
        return Unit.INSTANCE;
    }
}
