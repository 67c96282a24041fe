package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import ui.Density;
import ui.PackedOffsetValue;

/**
 * Receives a packed size value, converts its upper and lower 32-bit halves with the density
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
        PackedOffsetValue packed = (PackedOffsetValue) p1;
        int x = (int) (packed.packedValue >> 32);
        Density density = this.density;
        density.toDp(x);
        // The lower 32 bits are masked as unsigned, then converted with the density. For example,
        // a converted 679 stores true, and 680 or more stores false.
        Boolean isSmall = Float.compare(density.toDp((int) (packed.packedValue & 0xFFFFFFFFL)), 680) < 0;
        this.state.setValue(isSmall);
        return Unit.INSTANCE;
    }
}
