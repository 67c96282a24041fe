package com.lormeren.video.business.editor.cover;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.compose.ui.unit.Density;

import com.lormeren.video.business.album.AlbumLayoutJvm;

/**
 * Turns a measured size into bottom padding state.
 */
public final class CoverSizeMeasure implements Function1 {

    public final Density density;
    public final MutableState state;


    public CoverSizeMeasure(Density density, MutableState state) {
        this.density = density;
        this.state = state;
    }

    @Override
    public final Object invoke(Object object) {
        // Converts the height in pixels to dp: for example, 300 px at density 3 gives 100 dp.
        // Writing the state makes readers of it recompose.
        state.setValue(AlbumLayoutJvm.heightInDp(density, object));
        return Unit.INSTANCE;
    }
}
