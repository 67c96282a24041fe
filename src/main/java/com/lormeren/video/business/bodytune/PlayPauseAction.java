/*
 * For kind 0, toggles playback on a BodyTuneScreen. For any other kind, it passes
 * EraserVideoEditorMode.Auto to a Function1 target.
 */
package com.lormeren.video.business.bodytune;

import com.lormeren.video.business.eraser.EraserVideoEditorMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PlayPauseAction implements Function0<Unit> {
    public final int kind;
    public final Object target;

    public PlayPauseAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Unit invoke() {
        switch (kind) {
            case 0: {
                BodyTuneScreen screen = (BodyTuneScreen) target;
                // Playing state is read once, so each invoke flips it exactly one way: playing
                // leads to pause, otherwise play.
                boolean playing = screen.getStateHolder().isPlaying();
                if (playing) {
                    screen.getStateHolder().pause();
                } else {
                    screen.getStateHolder().play();
                }
                return Unit.INSTANCE;
            }
            default: {
                ((Function1) target).invoke(EraserVideoEditorMode.Auto);
                return Unit.INSTANCE;
            }
        }
    }
}
