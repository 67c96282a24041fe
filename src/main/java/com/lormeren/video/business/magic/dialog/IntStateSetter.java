/*
 * Writes each number it receives into an integer MutableState. Any Number is narrowed with
 * intValue, so 2.7 is stored as 2.
 */
package com.lormeren.video.business.magic.dialog;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class IntStateSetter implements Function1 {
    public final MutableState<Integer> state;

    public IntStateSetter(MutableState<Integer> state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        int intValue = ((Number) value).intValue();
        state.setValue(intValue);
        return Unit.INSTANCE;
    }
}
