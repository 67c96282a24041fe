/*
 * One-argument callback that forwards an Integer mode to the eraser screen's state holder through
 * setMode and returns Unit.
 */
package com.lormeren.video.business.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EraserModeSetter implements Function1 {
    public final EraserScreen screen;

    public EraserModeSetter(EraserScreen eraserScreen) {
        this.screen = eraserScreen;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Auto-unboxing throws NullPointerException if the argument is null.
        int intValue = (Integer) obj;
        EraserScreen.EraserScreenCompanion eraserScreenCompanion = EraserScreen.route;
        this.screen.getStateHolder().setMode(intValue);
        return Unit.INSTANCE;
    }
}
