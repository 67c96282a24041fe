/*
 * Adapts a typed Boolean callback to a raw Function1, so invoke unboxes the incoming object as a
 * Boolean and forwards it.
 */
package com.lormeren.video.business.makeup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanCallback implements Function1 {
    public final Function1<Boolean, Unit> onToggle;

    public BooleanCallback(Function1<? super Boolean, Unit> onToggle) {
        this.onToggle = (Function1<Boolean, Unit>) onToggle;
    }

    @Override
    public Object invoke(Object toggled) {
        // A non-Boolean argument throws ClassCastException, and null throws NullPointerException
        // during unboxing.
        boolean isOn = ((Boolean) toggled).booleanValue();
        this.onToggle.invoke(Boolean.valueOf(isOn));
        return Unit.INSTANCE;
    }
}
