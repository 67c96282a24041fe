/*
 * Computes, on each call, the pixel distance from the timeline's left edge to its centre, minus
 * the current offset. It takes widthState read as a dp number, multiplies by the screen density,
 * halves it, and subtracts offsetState. Both states are read at call time, so later changes show
 * up.
 */
package com.lormeren.video.composable;

import kotlin.jvm.functions.Function0;

public final class CenterOffsetProvider implements Function0 {

    public final androidx.compose.ui.unit.Density density;

    public final androidx.compose.runtime.MutableState widthState;

    public final androidx.compose.runtime.MutableState offsetState;

    public CenterOffsetProvider(androidx.compose.ui.unit.Density density, androidx.compose.runtime.MutableState widthState, androidx.compose.runtime.MutableState offsetState) {
        this.density = density;
        this.widthState = widthState;
        this.offsetState = offsetState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        float timelineWidth = ComposeJvm.dpValue(this.widthState.getValue());
        // For example, 360 dp at density 2.0 gives a centre of 360 px; with an offset of 100 the
        // result is 260.0.
        return Float.valueOf((this.density.getDensity() * timelineWidth / 2.0f) - ((Number) this.offsetState.getValue()).floatValue());
    }
}
