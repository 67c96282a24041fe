/*
 * Composable lambda that renders the business video-trim preview by calling
 * VideoTrimForBusinessPreview with the composer it is given.
 */
package com.lormeren.video.business.trim;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TrimPreviewComposable implements Function2 {
    @Override
    public final Object invoke(Object o, Object o2) {
        // The first invoke argument must be a Composer, or the cast throws.
        Composer composer = (Composer) o;
        int n2 = RecomposeScopeImplKt.updateChangedFlags(1);
        // The preview always gets RecomposeScopeImplKt.updateChangedFlags(1); the second invoke argument is unused.
        VideoTrimViewKt.VideoTrimForBusinessPreview(composer, n2);
        return Unit.INSTANCE;
    }
}
