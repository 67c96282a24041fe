package com.lormeren.video.business.enhance.video;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VideoEnhanceProgressUpdater implements Function1 {
    public final MutableState heightState;
    public final Q.d_2 density;

    @Override
    public final Object invoke(Object obj) {
        // The low 32 bits of the packed size hold the height in pixels.
        int height = (int) (((Q.p_2) obj).a & 0xffffffffL);
        // Example: a packed value 0x00000064000000C8 yields height 200; the upper half is ignored.
        float dp = this.density.B(height);
        // Writing heightState notifies everything that reads it.
        this.heightState.setValue(new Q.g_2(dp));
        return Unit.INSTANCE;
    }

    public VideoEnhanceProgressUpdater(Q.d_2 density, MutableState heightState) {
        this.heightState = heightState;
        this.density = density;
    }
}
