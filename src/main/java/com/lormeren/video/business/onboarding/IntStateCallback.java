/*
 * Passes an Int from a Function1 call on to a Compose MutableState and then to a listener, so the
 * listener sees the state already updated.
 */
package com.lormeren.video.business.onboarding;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IntStateCallback implements Function1 {
    public final MutableState<Integer> intState;
    public final Function1<Integer, Unit> onValueChanged;

    public IntStateCallback(Function1<? super Integer, Unit> onValueChanged, MutableState<Integer> intState) {
        this.onValueChanged = (Function1<Integer, Unit>) onValueChanged;
        this.intState = intState;
    }

    @Override
    public final Object invoke(Object obj) {
        // Accepts any Number and narrows it with intValue, so a Long or Float argument is
        // truncated; an argument that is not a Number throws ClassCastException.
        int intValue = ((Number) obj).intValue();
        this.intState.setValue(Integer.valueOf(intValue));
        this.onValueChanged.invoke(Integer.valueOf(intValue));
        return Unit.INSTANCE;
    }
}
