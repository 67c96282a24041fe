/*
 * Undo action for the auto-retouch screen. On each call it reads the page-effect state and undoes
 * either the page effect alone or all effects.
 */
package com.lormeren.video.business.autoretouch;

import androidx.compose.runtime.State;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AutoRetouchUndoAction implements Function0 {
    public final AutoRetouchScreen screen;
    /**
     * Must hold a Pair whose second element is a Boolean, otherwise invoke fails with
     * ClassCastException.
     */
    public final State pageEffectState;

    public AutoRetouchUndoAction(AutoRetouchScreen autoRetouchScreen, State state) {
        this.screen = autoRetouchScreen;
        this.pageEffectState = state;
    }

    @Override
    public final Object invoke() {
        AutoRetouchScreen autoRetouchScreen = this.screen;
        boolean booleanValue = ((Boolean) ((Pair) this.pageEffectState.getValue()).getSecond()).booleanValue();
        // The state is read when the action runs, not when it is built. True calls undoPageEffect
        // and false calls undoAllEffect.
        if (booleanValue) {
            AutoRetouchScreen.Companion autoRetouchScreenCompanion = AutoRetouchScreen.Companion;
            autoRetouchScreen.getStateHolder().undoPageEffect();
        } else {
            AutoRetouchScreen.Companion autoRetouchScreenCompanion2 = AutoRetouchScreen.Companion;
            autoRetouchScreen.getStateHolder().undoAllEffect();
        }
        return Unit.INSTANCE;
    }
}
