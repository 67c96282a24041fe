/*
 * Latches a Compose boolean state to true when called with true; a false argument leaves the state
 * as it was, so this callback can set the flag but never clear it.
 */
package com.lormeren.video.business.rmbg;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RemoveBgBooleanStateSetter implements Function1 {
    public final MutableState<Boolean> state;

    public RemoveBgBooleanStateSetter(MutableState<Boolean> mutableState) {
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            this.state.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
