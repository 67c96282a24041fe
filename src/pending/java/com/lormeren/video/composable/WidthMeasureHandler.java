package com.lormeren.video.composable;

import Q.g_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stores the measured width in widthState after passing it through density.B. The lower 32 bits of
 * the packed value are ignored.
 */
public final class WidthMeasureHandler implements Function1 {
    public final Q.d_2 density;
    public final androidx.compose.runtime.W_2 widthState;

    public WidthMeasureHandler(Q.d_2 density, androidx.compose.runtime.W_2 widthState) {
        this.density = density;
        this.widthState = widthState;
    }

    @Override
    public final Object invoke(Object packedOffset) {
        long a = ((Q.p_2) packedOffset).a;
        // The upper 32 bits of the packed value hold the width
        int width = (int) (a >> 32);
        float dp = density.B(width);
        g_2 widthDp = new g_2(dp);
        widthState.setValue(widthDp);
        return Unit.INSTANCE;
    }
}
