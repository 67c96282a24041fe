/*
 * Restartable Compose body that redraws RemoveBgResultScreen with everything captured at
 * construction: the leading int, the back, save, retry and share callbacks, the image Uri, the
 * $showContent value, the loading flag, the processed bitmap and its gid string, the onSuccess
 * callback and two change masks. The Integer argument from Compose is ignored.
 */
package com.lormeren.video.business.rmbg;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RemoveBgScreenContentLambda implements Function2 {
    public final int $changed;
    public final int $changed1;
    public final Uri $imageUri;
    public final boolean $isLoading;
    public final Bitmap $processedBitmap;
    public final String $processedGid;
    public final int $showContent;
    public final int invokeIndex;
    public final Function0 onBackClick;
    public final Function0 onRetryClick;
    public final Function0 onSaveClick;
    public final Function0 onShareClick;
    public final Function1 onSuccess;

    public RemoveBgScreenContentLambda(int i, Function0 function0, Function0 function02, Function0 function03, Function0 function04, Uri uri, int i2, boolean z, Bitmap bitmap, String str, Function1 function1, int i3, int i4) {
        this.invokeIndex = i;
        this.onBackClick = function0;
        this.onSaveClick = function02;
        this.onRetryClick = function03;
        this.onShareClick = function04;
        this.$imageUri = uri;
        this.$showContent = i2;
        this.$isLoading = z;
        this.$processedBitmap = bitmap;
        this.$processedGid = str;
        this.onSuccess = function1;
        this.$changed = i3;
        this.$changed1 = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Only the first mask is rebuilt with bit 1 and updateChangedFlags; the second mask,
        // $changed1, is passed through exactly as stored.
        int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        // Argument order must match RemoveBgResultScreen's parameter list, and the trailing 0 is
        // passed as a literal on every call.
        RemoveBgScreenViewKt.RemoveBgResultScreen(this.invokeIndex, this.onBackClick, this.onSaveClick, this.onRetryClick, this.onShareClick, this.$imageUri, this.$showContent, this.$isLoading, this.$processedBitmap, this.$processedGid, this.onSuccess, composer, changedBits, this.$changed1, 0);
        return Unit.INSTANCE;
    }
}
