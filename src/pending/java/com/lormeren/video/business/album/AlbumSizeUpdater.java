package com.lormeren.video.business.album;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Size callback that keeps only the low 32-bit half of the packed size. For example, a = (1080L <<
 * 32) | 2400 gives height 2400, which is passed through density.B before being stored in
 * heightState.
 */
public final class AlbumSizeUpdater implements Function1 {
    public final Q.d_2 density;
    public final MutableState heightState;

    public AlbumSizeUpdater(Q.d_2 density, MutableState heightState) {
        this.density = density;
        this.heightState = heightState;
    }

    @Override
    public final Object invoke(Object size) {
        // lower 32 bits of the packed size
        int height = (int)(((Q.p_2)size).a & 0xFFFFFFFFL);
        float value = this.density.B(height);
        this.heightState.setValue(new Q.g_2(value));
        return Unit.INSTANCE;
    }
}
