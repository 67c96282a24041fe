package com.lormeren.video.business.enhance.video;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Calls VideoEnhancePreview with the fixed flags RecomposeScopeImplKt.updateChangedFlags(1). The second argument must still be an
 * Integer.
 */
public final class VideoEnhanceCallbackLambda implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        VideoEnhanceControls.VideoEnhancePreview(composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
