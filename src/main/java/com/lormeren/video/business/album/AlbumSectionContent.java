/*
 * Draws AlbumScreenPreview when Compose calls it. It keeps no state and gives the preview flags
 * built from the constant 1 instead of the value passed in.
 */
package com.lormeren.video.business.album;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AlbumSectionContent implements Function2 {
    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        AlbumScreenViewKt.AlbumScreenPreview(composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
