/*
 * Writes a Boolean into a Compose state; the unboxing step makes a null argument throw, so the
 * state never receives null from here.
 */
package com.lormeren.video.business.rmbg;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BooleanStateSetter implements Function1 {
    public final MutableState state;

    public BooleanStateSetter(MutableState state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        Boolean value = (Boolean) obj;
        value.booleanValue();
        this.state.setValue(value);
        return Unit.INSTANCE;
    }
}
