/*
 * Holds two no-argument actions on a BasicScreen, and the action number picks between them. Action
 * 0 treats the screen as a DebugEnvScreen and resets its state holder's lifetime subscription. Any
 * other action treats it as a FaceTuneScreen and switches its playback between playing and paused.
 */
package com.lormeren.video.business.devil.debugenv;

import com.lormeren.video.basic.BasicScreen;
import com.lormeren.video.business.facetune.FaceTuneScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Shared lambda body; {@code action} selects what is done with {@code screen}. */
public final class DebugEnvLifecycleAction implements Function0<Unit> {
    public final int action;
    /**
     * Typed as BasicScreen, so the cast inside invoke must match the action, or a
     * ClassCastException is thrown.
     */
    public final BasicScreen screen;

    public DebugEnvLifecycleAction(BasicScreen screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override
    public final Unit invoke() {
        switch (action) {
            case 0:
                ((DebugEnvStateHolder) ((DebugEnvScreen) screen).getStateHolder()).resetLifetimeSubscription();
                return Unit.INSTANCE;
            default:
                {
                    FaceTuneScreen faceTuneScreen = (FaceTuneScreen) screen;
                    // Toggles playback.
                    if (faceTuneScreen.getStateHolder().isPlaying()) {
                        faceTuneScreen.getStateHolder().pause();
                    } else {
                        faceTuneScreen.getStateHolder().play();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
