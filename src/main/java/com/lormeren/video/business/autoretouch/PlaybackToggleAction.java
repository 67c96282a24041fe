/*
 * Toggle action chosen by classId. For the auto-retouch screen it switches playback between play
 * and pause; for any other id it runs target as a Function0.
 */
package com.lormeren.video.business.autoretouch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlaybackToggleAction implements Function0 {
    public final int classId;
    public final Object target;

    public PlaybackToggleAction(Object obj, int i) {
        this.classId = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.classId;
        Object obj = this.target;
        switch (i) {
            case 0:
                AutoRetouchScreen.Companion screenKey = AutoRetouchScreen.Companion;
                AutoRetouchScreen autoRetouchScreen = (AutoRetouchScreen) obj;
                // isPlaying is read again on each click, so a playing video is paused and a paused
                // one starts. Any classId other than 0 needs target to be a non-null Function0.
                if (autoRetouchScreen.getStateHolder().isPlaying()) {
                    autoRetouchScreen.getStateHolder().pause();
                } else {
                    autoRetouchScreen.getStateHolder().play();
                }
                return Unit.INSTANCE;
            default:
                ((Function0) obj).invoke();
                return Unit.INSTANCE;
        }
    }
}
