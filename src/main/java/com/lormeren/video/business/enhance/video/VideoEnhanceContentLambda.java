/*
 * Composes the root of a VideoEnhanceScreen as the body of a Function2 content block, using the
 * Composer given to invoke.
 */
package com.lormeren.video.business.enhance.video;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Calls screen.Content with flags 0, unless the low-bits check sends it to composer.skipToGroupEnd().
 */
public final class VideoEnhanceContentLambda implements Function2 {
    public final VideoEnhanceScreen screen;

    public VideoEnhanceContentLambda(VideoEnhanceScreen videoEnhanceScreen) {
        this.screen = videoEnhanceScreen;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Example: an Integer of 2 or 6 skips the root when the composer is skipping. Integers
        // such as 0, 1 or 3 always compose it.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            VideoEnhanceScreen.Route route = VideoEnhanceScreen.route;
            // Flags of 0 are passed whatever Integer arrived, so the incoming bits do not reach
            // the root call.
            this.screen.VideoEnhanceScreenRoot(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
