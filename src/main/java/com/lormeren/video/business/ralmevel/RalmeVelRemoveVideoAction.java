/*
 * Unboxes the Long argument and asks the screen's state holder to remove the video for that value;
 * a null argument throws.
 */
package com.lormeren.video.business.ralmevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RalmeVelRemoveVideoAction implements Function1 {
    public final RalmeVelScreen screen;

    public RalmeVelRemoveVideoAction(RalmeVelScreen ralmeVelScreen) {
        this.screen = ralmeVelScreen;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Only a Long works here; any other type throws ClassCastException.
        long longValue = ((Long) obj).longValue();
        RalmeVelScreen.Companion companion = RalmeVelScreen.Companion;
        this.screen.getStateHolder().removeVideo(longValue);
        return Unit.INSTANCE;
    }
}
