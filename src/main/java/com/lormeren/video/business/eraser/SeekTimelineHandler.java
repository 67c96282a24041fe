/*
 * Unboxes the Long position and forwards it to the state holder's seekTimeline. The value arrives
 * boxed, so a caller passing an Integer instead of a Long fails the cast.
 */
package com.lormeren.video.business.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SeekTimelineHandler implements Function1 {
    public final EraserVideoScreen screen;

    public SeekTimelineHandler(EraserVideoScreen screen) {
        this.screen = screen;
    }

    @Override
    public final Object invoke(Object value) {
        long position = ((Long) value).longValue();
        EraserVideoScreen.EraserVideoScreenCompanion route = EraserVideoScreen.ROUTE;
        screen.getStateHolder().seekTimeline(position);
        return Unit.INSTANCE;
    }
}
