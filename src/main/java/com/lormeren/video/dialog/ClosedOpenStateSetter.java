/*
 * Flips a pair of Boolean states in one action: closedState is set to false first, then openState
 * to true. Both writes are unconditional, so running it again leaves the same values.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClosedOpenStateSetter implements Function0<Unit> {
    public final MutableState closedState;
    public final MutableState openState;

    public ClosedOpenStateSetter(MutableState closedState, MutableState openState) {
        this.closedState = closedState;
        this.openState = openState;
    }

    @Override
    public final Unit invoke() {
        closedState.setValue(Boolean.FALSE);
        openState.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
