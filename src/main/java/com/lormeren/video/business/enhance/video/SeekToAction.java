/*
 * Seek callback that unboxes its argument as a Number to a long position and passes it to the
 * enhance state holder's seekTo.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SeekToAction implements Function1 {
    public final VideoEnhanceScreen screen;

    public SeekToAction(VideoEnhanceScreen videoEnhanceScreen) {
        this.screen = videoEnhanceScreen;
    }

    @Override
    public final Object invoke(Object object) {
        // Any Number type is accepted; for example, an Integer 1500 becomes 1500L.
        long positionMs = ((Number) object).longValue();
        VideoEnhanceScreen.Companion companion = VideoEnhanceScreen.Companion;
        this.screen.getEnhanceStateHolder().seekTo(positionMs);
        return Unit.INSTANCE;
    }
}
