/*
 * Restartable Compose body that calls RemoveLoadingPage2 with the captured padding, bitmap and
 * back, save and share callbacks. Compose supplies the Composer and an Integer; the Integer is
 * unboxed and discarded, and the stored change mask drives the flags.
 */
package com.lormeren.video.business.rmbg;

import android.graphics.Bitmap;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RemoveBgScreenHeaderLambda implements Function2 {
    public final int $changed;
    public final Bitmap $videoBitmap;
    public final PaddingValues modifier;
    public final Function0 onBackClick;
    public final Function0 onSaveClick;
    public final Function0 onShareClick;

    public RemoveBgScreenHeaderLambda(PaddingValues layoutScope, Bitmap bitmap, Function0 function0, Function0 function02, Function0 function03, int i) {
        this.modifier = layoutScope;
        this.$videoBitmap = bitmap;
        this.onBackClick = function0;
        this.onSaveClick = function02;
        this.onShareClick = function03;
        this.$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Setting bit 1 on $changed before updateChangedFlags makes the repeated
        // RemoveLoadingPage2 call run its body instead of skipping on unchanged inputs.
        int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        RemoveBgScreenViewKt.RemoveLoadingPage2(this.modifier, this.$videoBitmap, this.onBackClick, this.onSaveClick, this.onShareClick, composer, changedBits);
        return Unit.INSTANCE;
    }
}
