package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stores the received Float value in the captured state when it is greater than zero.
 */
public final class GuideSliderChangeListener implements Function1<Float, Unit> {
    public final MutableState sliderState;

    public GuideSliderChangeListener(MutableState sliderState) {
        this.sliderState = sliderState;
    }

    @Override
    public Unit invoke(Float value) {
        // Zero and negative values are dropped and the state keeps its last value. A null p1
        // throws on unboxing.
        if (value > 0.0f) {
            this.sliderState.setValue(value);
        }
        return Unit.INSTANCE;
    }
}
