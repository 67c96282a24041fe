package com.lormeren.video.business.album;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Hides a dialog held in a Boolean state (sets it to false). The kind is kept as given; every
 * caller passes 1.
 */
public final class StateDismissAction implements Function0 {
    public final int kind;
    public final MutableState state;

    public StateDismissAction(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.state.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
