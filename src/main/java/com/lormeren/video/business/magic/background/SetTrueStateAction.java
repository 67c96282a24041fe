/*
 * A zero-argument callback that writes true into a captured Boolean mutable state on each call.
 * Calling it while the state is already true writes the same value again.
 */
package com.lormeren.video.business.magic.background;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetTrueStateAction implements Function0 {
    public final MutableState<Boolean> state;

    public SetTrueStateAction(MutableState<Boolean> state) {
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.state.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
