/*
 * Callback that turns a captured boolean state on. A true argument sets it to true, and false
 * leaves it unchanged, so once set it stays true until other code resets it. The argument is
 * unboxed directly, so null throws instead of being ignored.
 */
package com.lormeren.video.business.whacky;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TrueStateSetter implements Function1 {
    public final MutableState state;

    public TrueStateSetter(MutableState mutableState) {
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Only latch the state to true; false values are ignored
        if ((Boolean) obj) {
            Boolean value = Boolean.TRUE;
            state.setValue(value);
        }
        return Unit.INSTANCE;
    }
}
