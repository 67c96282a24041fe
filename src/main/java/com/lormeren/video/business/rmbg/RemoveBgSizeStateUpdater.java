/*
 * Callback that writes each IntSize it receives into a Compose MutableState, so readers of that
 * state see the latest size; it returns Unit.
 */
package com.lormeren.video.business.rmbg;

import androidx.compose.runtime.MutableState;

import androidx.compose.ui.unit.IntSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Copies an incoming IntSize into the held state.
 */
public final class RemoveBgSizeStateUpdater implements Function1<Object, Unit> {
    public final MutableState<IntSize> state;

    public RemoveBgSizeStateUpdater(MutableState<IntSize> mutableState) {
        this.state = mutableState;
    }

    @Override
    public final Unit invoke(Object obj) {
        // The cast throws ClassCastException for a non-IntSize argument, while null passes the
        // cast and reaches setValue.
        this.state.setValue((IntSize) obj);
        return Unit.INSTANCE;
    }
}
