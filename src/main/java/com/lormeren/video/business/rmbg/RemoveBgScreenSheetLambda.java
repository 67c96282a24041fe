/*
 * Restartable Compose body that redraws VideoRemoveBgPage2 from values captured at construction:
 * padding, a video Uri, the $videoUriFeature string, back, save and retry callbacks, the onSuccess
 * callback and a change mask. Each invocation casts the Composer, ignores the Integer, and
 * forwards the stored values in that order.
 */
package com.lormeren.video.business.rmbg;

import android.net.Uri;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RemoveBgScreenSheetLambda implements Function2 {
    public final int $changed;
    public final Uri $videoUri;
    public final String $videoUriFeature;
    public final PaddingValues modifier;
    public final Function0 onBackClick;
    public final Function0 onRetryClick;
    public final Function0 onSaveClick;
    public final Function1 onSuccess;

    public RemoveBgScreenSheetLambda(PaddingValues layoutScope, Uri uri, String str, Function0 function0, Function0 function02, Function0 function03, Function1 function1, int i) {
        this.modifier = layoutScope;
        this.$videoUri = uri;
        this.$videoUriFeature = str;
        this.onBackClick = function0;
        this.onSaveClick = function02;
        this.onRetryClick = function03;
        this.onSuccess = function1;
        this.$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The stored mask with bit 1 added, then passed through updateChangedFlags, is the only
        // flags value VideoRemoveBgPage2 receives, so the page body runs again instead of being
        // skipped.
        int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        RemoveBgScreenViewKt.VideoRemoveBgPage2(this.modifier, this.$videoUri, this.$videoUriFeature, this.onBackClick, this.onSaveClick, this.onRetryClick, this.onSuccess, composer, changedBits);
        return Unit.INSTANCE;
    }
}
