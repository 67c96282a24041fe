/*
 * Forwards a compare on or off value from the UI to applyCompareRetouchEffect on the state holder
 * of the auto-retouch screen.
 */
package com.lormeren.video.business.autoretouch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CompareEffectListener implements Function1 {
    public final AutoRetouchScreen screen;

    public CompareEffectListener(AutoRetouchScreen autoRetouchScreen) {
        this.screen = autoRetouchScreen;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a non-null Boolean. A wrong type fails at this unboxing step,
        // before the state holder is reached.
        boolean value = ((Boolean) obj).booleanValue();
        AutoRetouchScreen.Companion screenKey = AutoRetouchScreen.Companion;
        this.screen.getStateHolder().applyCompareRetouchEffect(value);
        return Unit.INSTANCE;
    }
}
