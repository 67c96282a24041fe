package com.lormeren.video.business.trim;

import androidx.compose.runtime.MutableState;

import androidx.compose.ui.unit.IntSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TrimRangeChangeListener implements Function1 {
    /**
     * selected is only read here, never written. Storing the new value is up to onSelect.
     */
    public final MutableState selected;
    public final Function1 onSelect;

    public TrimRangeChangeListener(MutableState mutableState, Function1 function1) {
        this.selected = mutableState;
        this.onSelect = function1;
    }

    @Override
    public final Object invoke(Object packedValue) {
        IntSize value = (IntSize) packedValue;
        // only report when either packed half differs from the current value (IntSize.equals
        // compares the packed width and height)
        if (!value.equals(selected.getValue())) {
            // For example, a packed value with halves 5 and 7 against a current value with halves
            // 5 and 3 is reported. An identical long is not.
            onSelect.invoke(value);
        }
        return Unit.INSTANCE;
    }
}
