package com.lormeren.video.business.ralmevel;

import geometry.PackedOffsetValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Passes one coordinate taken from a packed value into the captured state.
 */
public final class RalmeVelSeekCallback implements Function1 {
    public final androidx.compose.runtime.T_2 state;

    public RalmeVelSeekCallback(androidx.compose.runtime.T_2 state) {
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The upper 32 bits of the packed value hold the first coordinate
        float f = (int) (((PackedOffsetValue) obj).packedValue >> 32);
        // The int is widened numerically. For example, packed 0x0000000A00000003 gives 10.0f.
        this.state.y(f);
        return Unit.INSTANCE;
    }
}
