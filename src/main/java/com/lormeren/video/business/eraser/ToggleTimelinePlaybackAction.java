/*
 * A no-argument action that flips manual timeline playback through the screen's state holder. It
 * keeps no state of its own, so repeated calls depend on the holder to alternate.
 */
package com.lormeren.video.business.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToggleTimelinePlaybackAction implements Function0 {
    public final EraserVideoScreen screen;

    public ToggleTimelinePlaybackAction(EraserVideoScreen screen) {
        this.screen = screen;
    }

    @Override
    public final Object invoke() {
        EraserVideoScreen.EraserVideoScreenCompanion route = EraserVideoScreen.ROUTE;
        screen.getStateHolder().toggleManualTimelinePlayback();
        return Unit.INSTANCE;
    }
}
