/*
 * Forwards the chosen effect to confirmPageFinalEffect on the state holder of the auto-retouch
 * screen.
 */
package com.lormeren.video.business.autoretouch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ConfirmEffectListener implements Function1 {
    public final AutoRetouchScreen screen;

    public ConfirmEffectListener(AutoRetouchScreen autoRetouchScreen) {
        this.screen = autoRetouchScreen;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The cast accepts a RetouchEffect or null, and the value is passed on unchanged. Any
        // other type throws before the state holder is reached.
        RetouchEffect effect = (RetouchEffect) obj;
        AutoRetouchScreen.Companion key = AutoRetouchScreen.Companion;
        this.screen.getStateHolder().confirmPageFinalEffect(effect);
        return Unit.INSTANCE;
    }
}
