/*
 * No-argument callback that reports an analyse-hint impression to the screen's enhance state
 * holder and returns Unit.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AnalyseHintImpressionAction implements Function0 {
    public final VideoEnhanceScreen screen;

    public AnalyseHintImpressionAction(VideoEnhanceScreen videoEnhanceScreen) {
        this.screen = videoEnhanceScreen;
    }

    @Override
    public final Object invoke() {
        VideoEnhanceScreen.Companion companion = VideoEnhanceScreen.Companion;
        // The holder is looked up through the screen when the callback runs, not when the action
        // is built.
        this.screen.getEnhanceStateHolder().analyseHintImpression();
        return Unit.INSTANCE;
    }
}
