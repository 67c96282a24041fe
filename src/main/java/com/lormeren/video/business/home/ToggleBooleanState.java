/*
 * A one-argument callback that writes the negation of the Boolean it receives into a captured
 * mutable state.
 */
package com.lormeren.video.business.home;

import androidx.compose.runtime.MutableState;

import app.corner.HomeConstantHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ToggleBooleanState implements Function1 {
    public final MutableState state;

    public ToggleBooleanState(MutableState state) {
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // The new value comes from the argument, not from the state's current value, so invoking
        // with true stores false. A non-Boolean argument throws ClassCastException.
        boolean toggled = !((Boolean) value).booleanValue();
        Boolean newValue = toggled;
        this.state.setValue(newValue);
        return Unit.INSTANCE;
    }
}
