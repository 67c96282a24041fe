/*
 * No-argument callback that cancels video trimming through the held screen's enhance state holder,
 * which is fetched at invoke time, and returns Unit.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CancelTrimAction implements Function0 {
    public final VideoEnhanceScreen screen;

    public CancelTrimAction(VideoEnhanceScreen videoEnhanceScreen) {
        this.screen = videoEnhanceScreen;
    }

    @Override
    public final Object invoke() {
        VideoEnhanceScreen.Companion companion = VideoEnhanceScreen.Companion;
        this.screen.getEnhanceStateHolder().cancelVideoTrim();
        return Unit.INSTANCE;
    }
}
