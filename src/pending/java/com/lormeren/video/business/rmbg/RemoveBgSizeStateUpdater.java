package com.lormeren.video.business.rmbg;

import androidx.compose.runtime.MutableState;

import ui.PackedOffsetValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Copies an incoming PackedOffsetValue into the held state.
 */
public final class RemoveBgSizeStateUpdater implements Function1 {
    public final MutableState<PackedOffsetValue> state;

    public RemoveBgSizeStateUpdater(MutableState<PackedOffsetValue> mutableState) {
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only packedValue is carried over into a new wrapper instance.
        this.state.setValue(new PackedOffsetValue(((PackedOffsetValue) obj).packedValue));
        return Unit.INSTANCE;
    }
}
