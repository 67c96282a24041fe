/*
 * Opens one state and closes the other: openState is set to true first, then closedState to false.
 * This is the reverse write order of ClosedOpenStateSetter.
 */
package com.lormeren.video.dialog;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OpenClosedStateSetter implements Function0<Unit> {
    public final MutableState openState;
    public final MutableState closedState;

    public OpenClosedStateSetter(MutableState openState, MutableState closedState) {
        this.openState = openState;
        this.closedState = closedState;
    }

    @Override
    public final Unit invoke() {
        openState.setValue(Boolean.TRUE);
        closedState.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
