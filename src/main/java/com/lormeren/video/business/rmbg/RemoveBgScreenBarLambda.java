/*
 * Restartable Compose body for RemoveBgLoadingPage: its constructor stores the page's padding,
 * back and save callbacks, Uri, $showContent value, bitmap and change mask. On each invocation it
 * ignores the Integer argument and calls the page again with the stored values and the given
 * Composer.
 */
package com.lormeren.video.business.rmbg;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RemoveBgScreenBarLambda implements Function2 {
    public final int $changed;
    public final int $showContent;
    public final Bitmap $videoBitmap;
    public final PaddingValues modifier;
    public final Function0 onBackClick;
    public final Function0 onSaveClick;

    public RemoveBgScreenBarLambda(PaddingValues layoutScope, Function0 function0, Function0 function02, Uri uri, int i, Bitmap bitmap, int i2) {
        this.modifier = layoutScope;
        this.onBackClick = function0;
        this.onSaveClick = function02;
        this.$uri = uri;
        this.$showContent = i;
        this.$videoBitmap = bitmap;
        this.$changed = i2;
    }

    public final Uri $uri;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Only the stored $changed value, with bit 1 added and adjusted by updateChangedFlags,
        // becomes the page's change argument; for example a stored 0 becomes
        // updateChangedFlags(1).
        int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        RemoveBgScreenViewKt.RemoveBgLoadingPage(this.modifier, this.onBackClick, this.onSaveClick, this.$uri, this.$showContent, this.$videoBitmap, composer, changedBits);
        return Unit.INSTANCE;
    }
}
