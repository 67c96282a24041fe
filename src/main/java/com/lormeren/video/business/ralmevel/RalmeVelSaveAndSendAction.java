/*
 * Saves the draft, then sends it, in that order. The send flag is read from draftState when invoke
 * runs, not when the action is built, and the state's value must be a Boolean.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RalmeVelSaveAndSendAction implements Function0 {
    public final RalmeVelScreen screen;
    public final State draftState;

    public RalmeVelSaveAndSendAction(RalmeVelScreen screen, State draftState) {
        this.screen = screen;
        this.draftState = draftState;
    }

    @Override
    public final Object invoke() {
        this.screen.getStateHolder().saveDraft();
        this.screen.getStateHolder().send((Boolean)this.draftState.getValue());
        return Unit.INSTANCE;
    }
}
