package com.lormeren.video.business.ralmevel;

import com.lormeren.video.composable.ComposeJvm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Passes one coordinate taken from a packed value into the captured state.
 */
public final class RalmeVelSeekCallback implements Function1 {
    public final androidx.compose.runtime.MutableFloatState state;

    public RalmeVelSeekCallback(androidx.compose.runtime.MutableFloatState state) {
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The IntSize width: the upper 32 bits of the packed value hold the first coordinate
        float f = ComposeJvm.intSizeWidth(obj);
        // The int is widened numerically. For example, packed 0x0000000A00000003 gives 10.0f.
        this.state.setFloatValue(f);
        return Unit.INSTANCE;
    }
}
