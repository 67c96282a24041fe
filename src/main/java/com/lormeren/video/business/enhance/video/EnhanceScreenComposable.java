/*
 * Compose content lambda that draws VideoEnhanceAlertDialog. It passes a changed mask built by
 * updateChangedFlags from the constant 1 rather than from its int argument.
 */
package com.lormeren.video.business.enhance.video;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EnhanceScreenComposable implements Function2 {
    @Override
    public final Object invoke(Object object, Object obj) {
        Composer composer = (Composer) object;
        ((Number) obj).intValue();
        VideoEnhanceComposablesKt.VideoEnhanceAlertDialog(composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
