/*
 * Runs one of three behaviours on an untyped captured target, chosen by an action number set at
 * construction. The target's real type depends on that number, so each constructor call must pair
 * them correctly or a cast fails.
 */
package com.lormeren.video.business.home;

import com.lormeren.video.business.makeup.MakeupScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import util.StringUtils;

public final class SwitchableActionLambda implements Function0 {
    public final int action;
    public final Object target;

    public SwitchableActionLambda(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int actionId = action;
        Object target = this.target;
        // Action 0 treats the target as a Boolean callback and passes it false. Action 1 treats it
        // as a MakeupScreen. Any other value treats it as a String and returns a log line instead
        // of Unit.
        switch (actionId) {
            case 0:
                ((Function1) target).invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1: {
                MakeupScreen screen = (MakeupScreen) target;
                MakeupScreen.Companion companion = MakeupScreen.Companion;
                // Toggles playback of the makeup preview.
                if (screen.getStateHolder().isPlayerPlaying()) {
                    screen.getStateHolder().pause();
                } else {
                    screen.getStateHolder().play();
                }
                return Unit.INSTANCE;
            }
            default:
                // For a target of "42" the result is "Gateway emit PollStart msgId=42".
                return StringUtils.concat("Gateway emit PollStart msgId=", (String) target);
        }
    }
}
