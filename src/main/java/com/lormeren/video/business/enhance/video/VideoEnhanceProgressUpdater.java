package com.lormeren.video.business.enhance.video;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Density;

import com.lormeren.video.business.album.AlbumLayoutJvm;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VideoEnhanceProgressUpdater implements Function1 {
    public final MutableState heightState;
    public final Density density;

    @Override
    public final Object invoke(Object obj) {
        // The low 32 bits of the packed size hold the height in pixels, stored in dp.
        // Example: a packed value 0x00000064000000C8 yields height 200; the upper half is ignored.
        // Writing heightState notifies everything that reads it.
        this.heightState.setValue(AlbumLayoutJvm.heightInDp(this.density, obj));
        return Unit.INSTANCE;
    }

    public VideoEnhanceProgressUpdater(Density density, MutableState heightState) {
        this.heightState = heightState;
        this.density = density;
    }
}
