/*
 * Repeats one MediaTimelineViewKt.Thumbnail call for the stored bitmap and modifier each time
 * invoke runs, reading the Composer from arg0 and ignoring arg1.
 */
package com.lormeren.video.composable;

import android.graphics.Bitmap;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MediaTimelineImageLambda implements Function2<Object, Object, Unit> {

    public final Bitmap bitmap;
    public final Modifier modifier;
    public final int changedFlags;

    public MediaTimelineImageLambda(Bitmap bitmap, Modifier modifier, int changedFlags){
        this.bitmap = bitmap;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public Unit invoke(Object arg0,Object arg1){
        Composer composer = (Composer) arg0;
        // The stored changed flags gain bit 0 before updateChangedFlags, so a stored 6 is passed
        // as updateChangedFlags(7).
        MediaTimelineViewKt.Thumbnail(this.bitmap, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
