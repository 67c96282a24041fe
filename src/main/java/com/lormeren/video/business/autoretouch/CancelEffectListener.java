/*
 * Forwards a cancel of the page's final effect to the state holder of the auto-retouch screen.
 */
package com.lormeren.video.business.autoretouch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CancelEffectListener implements Function1 {
    public final AutoRetouchScreen screen;

    public CancelEffectListener(AutoRetouchScreen autoRetouchScreen) {
        this.screen = autoRetouchScreen;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // cancelPageFinalEffect takes no effect, so every effect passed here leads to the same
        // cancel.
        RetouchEffect effect = (RetouchEffect) obj;
        AutoRetouchScreen.Companion key = AutoRetouchScreen.Companion;
        this.screen.getStateHolder().cancelPageFinalEffect();
        return Unit.INSTANCE;
    }
}
