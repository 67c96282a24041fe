/*
 * Receives a Boolean and forwards it to endMoveTrimRange on the screen's enhance state holder.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TrimRangeMoveCallback implements Function1 {
    public final VideoEnhanceScreen screen;

    public TrimRangeMoveCallback(VideoEnhanceScreen videoEnhanceScreen) {
        this.screen = videoEnhanceScreen;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        boolean value = ((Boolean) obj).booleanValue();
        VideoEnhanceScreen.Route route = VideoEnhanceScreen.route;
        // The state holder is fetched from the screen on each call and is not cached here.
        this.screen.getEnhanceStateHolder().endMoveTrimRange(value);
        return Unit.INSTANCE;
    }
}
