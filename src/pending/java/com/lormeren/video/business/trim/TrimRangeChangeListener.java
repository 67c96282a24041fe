package com.lormeren.video.business.trim;

import androidx.compose.runtime.W_2;

import units.PackedOffsetValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TrimRangeChangeListener implements Function1 {
    /**
     * selected is only read here, never written. Storing the new value is up to onSelect.
     */
    public final W_2 selected;
    public final Function1 onSelect;

    public TrimRangeChangeListener(W_2 mutableState, Function1 function1) {
        this.selected = mutableState;
        this.onSelect = function1;
    }

    @Override
    public final Object invoke(Object packedValue) {
        PackedOffsetValue value = (PackedOffsetValue) packedValue;
        long packedValue2 = value.packedValue;
        // only report when either packed half differs from the current value
        if (((int) (packedValue2 >> 32)) != ((int) (((PackedOffsetValue) selected.getValue()).packedValue >> 32)) || ((int) (packedValue2 & 4294967295L)) != ((int) (((PackedOffsetValue) selected.getValue()).packedValue & 4294967295L))) {
            // For example, a packed value with halves 5 and 7 against a current value with halves
            // 5 and 3 is reported. An identical long is not.
            onSelect.invoke(value);
        }
        return Unit.INSTANCE;
    }
}
