/*
 * Writes a received Boolean into a shared MutableState, for use as a one-argument setter callback.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SavingStateSetter implements Function1 {
    public final /* synthetic */ MutableState state;

    public /* synthetic */ SavingStateSetter(MutableState mutableState) {
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Boolean value = (Boolean) obj;
        // Unboxing makes a null argument fail with NullPointerException before the state is
        // written.
        value.booleanValue();
        this.state.setValue(value);
        return Unit.INSTANCE;
    }
}
