package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.compose.ui.unit.Density;

/**
 * Receives a size packed into a Long (width in the upper half, height in the lower one), converts its upper and lower 32-bit halves with the density
 * and sets the state to whether the converted lower half is below 680.
 */
public final class GuideWidthCheckListener implements Function1 {
    public final Density density;
    public final MutableState state;

    public GuideWidthCheckListener(Density density, MutableState state) {
        this.density = density;
        this.state = state;
    }

    @Override
    public Object invoke(Object p1) {
        long packedValue = (Long) p1;
        int x = (int) (packedValue >> 32);
        Density density = this.density;
        // The lower 32 bits are masked as unsigned, then converted with the density. For example,
        // a converted 679 stores true, and 680 or more stores false.
        // toDp of a pixel count is the count over the density.
        Boolean isSmall = Float.compare((int) (packedValue & 0xFFFFFFFFL) / density.getDensity(), 680) < 0;
        this.state.setValue(isSmall);
        return Unit.INSTANCE;
    }
}
