/*
 * Compose content lambda that draws the held screen's VideoEnhanceScreenRoot with the Composer it
 * receives.
 */
package com.lormeren.video.business.enhance.video;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenContentComposable implements Function2 {
    /**
     * The screen whose root content is drawn, fixed when the lambda is built.
     */
    public final VideoEnhanceScreen screen;

    public ScreenContentComposable(VideoEnhanceScreen videoEnhanceScreen, int flags) {
        this.screen = videoEnhanceScreen;
    }

    @Override
    public final Object invoke(Object object, Object obj) {
        Composer composer = (Composer) object;
        ((Number) obj).intValue();
        VideoEnhanceScreen.Companion companion = VideoEnhanceScreen.Companion;
        // The changed mask is always updateChangedFlags(1), independent of the int argument.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        this.screen.VideoEnhanceScreenRoot(composer, changed);
        return Unit.INSTANCE;
    }
}
