package com.lormeren.video.business.album;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Density;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Size callback that keeps only the low 32-bit half of the packed size. For example, a = (1080L <<
 * 32) | 2400 gives height 2400, which is converted to dp by the density before being stored in
 * heightState.
 */
public final class AlbumSizeUpdater implements Function1 {
    public final Density density;
    public final MutableState heightState;

    public AlbumSizeUpdater(Density density, MutableState heightState) {
        this.density = density;
        this.heightState = heightState;
    }

    @Override
    public final Object invoke(Object size) {
        // lower 32 bits of the packed size, in dp of the density
        this.heightState.setValue(AlbumLayoutJvm.heightInDp(this.density, size));
        return Unit.INSTANCE;
    }
}
