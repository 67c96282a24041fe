package com.lormeren.video.business.editor.cover;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import ui.CanvasPadding;
import ui.Density;
import ui.PackedOffsetValue;

/**
 * Turns a measured size into bottom padding state.
 */
public final class CoverSizeMeasure implements Function1 {

    public final Density density;
    public final MutableState state;


    public CoverSizeMeasure(Density density, MutableState state) {
        this.density = density;
        this.state = state;
    }

    @Override
    public final Object invoke(Object object) {
        // the low 32 bits of the packed size hold the height
        int height = (int) (((PackedOffsetValue) object).packedValue & 0xffffffffL);
        // Converts pixels to dp: for example, 300 px at density 3 gives 100 dp.
        float heightDp = density.toDp(height);
        // Writing the state makes readers of it recompose.
        state.setValue(new CanvasPadding(heightDp));
        return Unit.INSTANCE;
    }
}
